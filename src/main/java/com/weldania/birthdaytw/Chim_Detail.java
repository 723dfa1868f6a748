/*
 * Shows one fortune slip as a title, a poem and a detail text on one of two paper backgrounds.
 * onCreate reads which set to use and which slip to show from the launching intent, then starts a
 * thread that reads and parses the matching asset file. That thread never touches views. It posts
 * either the parsed String[] or a failure code to the handler, which fills the three text views or
 * shows a toast on the UI thread. The exit image closes the screen.
 */
package com.weldania.birthdaytw;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Chim_Detail extends Activity {
	
	/**
	 * Picks the background and whether the asset name gets a 'c' prefix; it is set in onCreate
	 * before the reader thread that reads it starts.
	 */
	boolean isWTS;
	
	/**
	 * The default constructor binds this handler to the looper of the thread that creates it, the
	 * main thread here, so handleMessage runs where views may be changed.
	 */
	private Handler handler = new Handler() 
	{
      public void handleMessage(Message msg) 
      {
    	  	switch(msg.what)
    	  	{
    	  	// Code 0 carries a three-element String[] holding the title, poem and detail, in that
    	  	// order.
    	  	case 0:
    	  		String[] sa = (String[]) msg.obj;
    	  		TextView tv = (TextView) findViewById(R.id.tvchimno);
    	  		tv.setText(sa[0]);
    	  		tv = (TextView) findViewById(R.id.tvpoem);
    	  		tv.setText(sa[1]);
    	  		tv = (TextView) findViewById(R.id.tvdetail);
    	  		tv.setText(sa[2]);
    	  		break;
    	  	// Code 1 means the asset could not be opened or read; only a toast is shown and the
    	  	// text views are left unchanged.
    	  	case 1:
    	  		Toast.makeText(getApplicationContext(),getString(R.string.cancel)+" reading fiel",
                      Toast.LENGTH_SHORT).show();
    	  		break;
			default:
    	  	}
      }
	};
	
    private void resolveTextCK(StringBuffer sb)
    {
    	String s = sb.toString();
    	
    	int idx = s.indexOf("\n");
    	
    	String title   = s.substring(0,idx);
    	
		TextView tv = (TextView) findViewById(R.id.tvchimno);
		tv.setText(title);
		
		s = s.substring(idx+1);
		idx = s.indexOf("\n");

		String poem   = s.substring(0,idx);
		s = s.substring(idx+1);
		idx = s.indexOf("\n");
		
		poem   += "\n\n"+s.substring(0,idx);
		s = s.substring(idx+1);
		idx = s.indexOf("\n");
		
		poem   += "\n\n"+s.substring(0,idx);
		s = s.substring(idx+1);
		idx = s.indexOf("\n");
		
		tv = (TextView) findViewById(R.id.tvpoem);
		poem   += "\n\n"+s.substring(0,idx);
		tv.setText(poem);
		
		s = s.substring(idx+1);
		tv = (TextView) findViewById(R.id.tvdetail);
		tv.setText(s);
    }

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chim_detail);
		
		Intent it = getIntent();
		// An absent extra gives false, which selects the ck_paper background and the 'c'-prefixed
		// file.
		isWTS = it.getBooleanExtra("iswts", false);

		String sno  = it.getStringExtra("chimno");
		
		RelativeLayout chimLayout = (RelativeLayout) findViewById(R.id.chim);
		
		if(isWTS)
		{
        		chimLayout.setBackgroundResource(R.drawable.wts_paper);
		}
		else
		{
				chimLayout.setBackgroundResource(R.drawable.ck_paper);
		}
		
		// Returns at once; the text appears later, when the thread's message reaches the handler.
		readFile_chim(sno);

		ImageView exitButton = (ImageView) findViewById(R.id.exit);

    	exitButton.setOnClickListener( new View.OnClickListener()
    	{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
    	});

	}

	public void onDestroy() 
	{
		super.onDestroy();
	}
	private boolean isNetworkAvailable() 
	{
	    ConnectivityManager connectivityManager = 
	    			(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	private void readFileCK(final String chimno)
	{
        new Thread( new Runnable() 
        {
            public void run() 
            {
                StringBuffer sb = new StringBuffer();
        	    String fn = "wts100chim.txt";
        	    try
        	    {
        	    	if(!isWTS)
        	    		fn = "ck96chim.txt";
        	    	InputStreamReader isReader = new InputStreamReader(
        	    			getApplicationContext().getAssets().open(fn));
        	    	BufferedReader br = new BufferedReader(isReader);
        	    	// skip the header line
        	    	br.readLine();
        	    	boolean isDone = false;
        	    	do
        	    	{
        	    		String s1 = br.readLine();
        	    		if(s1 == null)
        	    			break;
        	    		s1 = s1.trim();
        	    		if(s1.equals(chimno))
        	    		{
        	    			// collect the entry's lines up to its "zz" terminator
        	    			while((s1 = br.readLine()) != null)
        	    			{
        	    				if(s1.equals("zz"))
        	    				{
        	    					isDone = true;
        	    					break;
        	    				}
        	    				sb.append(s1).append("\n");
        	    			}
        	    		}
        	    	} while(!isDone);
        	    	br.close();

        	    	Message m = handler.obtainMessage();
        	    	m.what = 0;
        	    	m.obj  = sb;
        	    	handler.sendMessage(m);
        	    }
        	    catch (IOException e)
        	    {
        	    	handler.sendEmptyMessage(1);
        	    }
            }
        }).start();
	}
	
	private void readFile_chim(final String chimno)
	{
        new Thread( new Runnable() 
        {
            public void run() 
            {
                StringBuffer sb = new StringBuffer();
        	    // For example, chimno "12" opens "12.txt" when isWTS is true and "c12.txt"
        	    // otherwise.
        	    String fn = chimno;
        	    if(!isWTS)
        	    	fn = 'c'+fn;
        	    try
		 	{
		        InputStreamReader isReader = new InputStreamReader(
		        		getApplicationContext().getAssets().open(fn+".txt"));
		        BufferedReader br = new BufferedReader(isReader);
	    		
        	   	// line 0 is the title, lines 1-4 the poem, the rest the detail
        	   	String[] sa = new String[]{"","",""};
        	   	int i = 0;
        	   	while(true)
        	   	{
        	   		String s = br.readLine();
        	   		if(s == null) 
        	   			break;
        	   		// Every line is trimmed, and blank lines still take a title or poem position.
        	   		s = s.trim();
        	   		switch(i)
        	   		{
        	   		case 0:
        	   			sa[0] = s;
        	   			i++;
        	   			break;
        	   		case 1:
        	   		case 2:
        	   		case 3:
        	   			// The first three poem lines are each followed by a blank line and the
        	   			// fourth is not, so lines a to d give "a\n\nb\n\nc\n\nd". A file with
        	   			// fewer lines leaves later fields empty or partial.
        	   			sa[1] += s+"\n\n";
        	   			i++;
        	   			break;
        	   		case 4:
        	   			sa[1] += s;
        	   			i++;
        	   			break;
        	   		default:
        	   			// Each remaining line is appended with its own newline, so a non-empty
        	   			// detail ends with one.
        	   			sa[2] += s+"\n";
        	   		}
        	   	}
        	   	br.close();
        	   	
				Message m = handler.obtainMessage();
				m.what = 0;
				m.obj  = sa;
				
				handler.sendMessage(m);
		    } catch (IOException e) 
		    {
		    		// Any read failure, including a missing asset, sends only this notice; the
		    		// partly built array is not sent.
		    		handler.sendEmptyMessage(1);
		    	
		    }
        }
	    }).start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    super.onWindowFocusChanged(hasFocus);
	}
}
