/*
 * Runs a tap-started drawing animation: tapping the main image sets isAnimOn, then a background
 * thread posts a tick to the main-thread handler about every delaytime plus 200 ms, and each tick
 * draws one step of showNextFrame. The sequence shakes the image, shows a hint, then makes up to
 * three random cup throws that can end the round early; if all three pass, Chim_Detail opens with
 * a random number. A round ends by setting bEndGame, and the next tick resets everything through
 * initNewGame. Settings and help dialogs switch between the two sets (isWTS), look up a number by
 * hand, or quit.
 */
package com.weldania.birthdaytw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

public class Chim_main extends Activity {
 
	private AnimationDrawable animation; 

	private AnimationDrawable helpAnimation;

	/**
	 * Set by showNextFrame on the main thread while a frame is drawn; the polling thread sends no
	 * tick while it is true. It is volatile, like isAnimOn, isExit and delaytime, because both
	 * threads touch it.
	 */
	private volatile boolean isCalculating = false;
	/**
	 * True from the tap on the image until initNewGame runs; while it is true the polling thread
	 * ticks and the settings and lookup dialogs do not open.
	 */
	private volatile boolean isAnimOn = false;
	private volatile boolean isExit =false;
	/**
	 * Picks the image set and the number range, 1-100 when true and 1-96 when false; it starts
	 * from the launching intent's iswts extra, which defaults to true.
	 */
	private boolean isWTS = false;
	/**
	 * Milliseconds the polling thread sleeps before its next tick; each step in showNextFrame
	 * stores the wait that should follow it.
	 */
	private volatile int delaytime = 3000;
	/**
	 * Current step of the round, 0 to 31, advanced by one after each step that does not end the
	 * round.
	 */
	private int idxImg = 0;
	
	/**
	 * Set by the step that finishes the round, so the following tick calls initNewGame instead of
	 * drawing.
	 */
	boolean bEndGame = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 is a tick from the polling thread; what 2 is the delayed start that dlgHelp
			// sends.
			switch (msg.what) {
			case 0:
				if(bEndGame)
					initNewGame();
				else
					showNextFrame();
				break;
			case 2:
				helpAnimation.start();
				break;
			}
		}
	};

	/**
	 * Clearing isAnimOn stops the ticks, so the next round needs another tap, and the image goes
	 * back to the resting picture of the current set.
	 */
	private void initNewGame(){
		isCalculating = false;
		isAnimOn = false;
		bEndGame = false;		
		idxImg = 0;
		ImageView chimView = (ImageView) findViewById(R.id.img1);
		if(isWTS)
			chimView.setImageResource(R.drawable.chim_tong_wts);
		else
			chimView.setImageResource(R.drawable.chim_tong_ck);
	}
	/**
	 * Steps 0-14 shake the image in three five-frame groups at 98 ms each; 15 holds a picture with
	 * a hint; 16-19, 21-24 and 26-29 animate a cup throw at 100 ms each; 20, 25 and 30 score a
	 * throw; 31 opens the detail screen.
	 */
	private void showNextFrame() {
		isCalculating = true;
		ImageView chimView = (ImageView) findViewById(R.id.img1);
		switch(idxImg){
		case 0:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts);else chimView.setImageResource(R.drawable.chim_tong_ck);break;
		case 1:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts_l);else chimView.setImageResource(R.drawable.chim_tong_ck_l);break;
		case 2:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts);else chimView.setImageResource(R.drawable.chim_tong_ck);break;
		case 3:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts_r);else chimView.setImageResource(R.drawable.chim_tong_ck_r);break;
		case 4:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts);else chimView.setImageResource(R.drawable.chim_tong_ck);break;
		case 5:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts2);else chimView.setImageResource(R.drawable.chim_tong_ck2);break;
		case 6:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts2_l);else chimView.setImageResource(R.drawable.chim_tong_ck2_l);break;
		case 7:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts2);else chimView.setImageResource(R.drawable.chim_tong_ck2);break;
		case 8:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts2_r);else chimView.setImageResource(R.drawable.chim_tong_ck2_r);break;
		case 9:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts2);else chimView.setImageResource(R.drawable.chim_tong_ck2);break;
		case 10:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts3);else chimView.setImageResource(R.drawable.chim_tong_ck3);break;
		case 11:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts3_l);else chimView.setImageResource(R.drawable.chim_tong_ck3_l);break;
		case 12:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts3);else chimView.setImageResource(R.drawable.chim_tong_ck3);break;
		case 13:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts3_r);else chimView.setImageResource(R.drawable.chim_tong_ck3_r);break;
		case 14:delaytime = 98;if(isWTS)chimView.setImageResource(R.drawable.chim_tong_wts3);else chimView.setImageResource(R.drawable.chim_tong_ck3);break;
		// Holds this picture for 2000 ms, the longest wait in the round, while the hint toast
		// shows.
		case 15:delaytime = 2000;
				if(isWTS)
					chimView.setImageResource(R.drawable.chim_wts);	
				else
					chimView.setImageResource(R.drawable.chim_ck);
				Toast.makeText(getApplicationContext(),
						getText(R.string.saintcuphint),
						Toast.LENGTH_LONG).show();
				break;
		case 16:delaytime = 100;chimView.setImageResource(R.drawable.saintcup1);break;
		case 17:delaytime = 100;chimView.setImageResource(R.drawable.saintcup2);break;
		case 18:delaytime = 100;chimView.setImageResource(R.drawable.saintcup3);break;
		case 19:delaytime = 100;chimView.setImageResource(R.drawable.saintcup4);break;
		
		case 20:delaytime = 99;
				// calcSaintCup gives 0-5 with equal odds, so 1 or 3 (2 in 6) end the round, and
				// the other 4 in 6 let it go on to the next throw.
				switch(calcSaintCup()){
				case 1:
					delaytime = 1000;
					chimView.setImageResource(R.drawable.saintcup_laugh);
					bEndGame = true;
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcuplaugh),
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					delaytime = 999;
					chimView.setImageResource(R.drawable.saintcup_angry);
					bEndGame = true;
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcupangry),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					// On this path bEndGame stays false, so idxImg moves on to step 21 and the
					// next throw.
					delaytime = 99;
					chimView.setImageResource(R.drawable.saintcup_ok);
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcupok),
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				break;
			
		case 21:delaytime = 100;chimView.setImageResource(R.drawable.saintcup1);break;
		case 22:delaytime = 100;chimView.setImageResource(R.drawable.saintcup2);break;
		case 23:delaytime = 100;chimView.setImageResource(R.drawable.saintcup3);break;
		case 24:delaytime = 100;chimView.setImageResource(R.drawable.saintcup4);break;
		
		case 25:
				switch(calcSaintCup()){
				case 1:
					delaytime = 999;
					chimView.setImageResource(R.drawable.saintcup_laugh);
					bEndGame = true;
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcuplaugh),
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					delaytime = 999;
					chimView.setImageResource(R.drawable.saintcup_angry);
					bEndGame = true;
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcupangry),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					delaytime = 99;
					chimView.setImageResource(R.drawable.saintcup_ok);
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcupok),
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				break;
		
		case 26:delaytime = 100;chimView.setImageResource(R.drawable.saintcup1);break;
		case 27:delaytime = 100;chimView.setImageResource(R.drawable.saintcup2);break;
		case 28:delaytime = 100;chimView.setImageResource(R.drawable.saintcup3);break;
		case 29:delaytime = 100;chimView.setImageResource(R.drawable.saintcup4);break;
		
		case 30:
				// Third throw: the round reaches step 31 only if all three throws land in default,
				// with odds of (4/6)^3 = 8/27, about 30%.
				switch(calcSaintCup()){
				case 1:
					delaytime = 999;
					chimView.setImageResource(R.drawable.saintcup_laugh);
					bEndGame = true;
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcuplaugh),
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					delaytime = 999;
					chimView.setImageResource(R.drawable.saintcup_angry);
					bEndGame = true;
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcupangry),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					delaytime = 99;
					chimView.setImageResource(R.drawable.saintcup_ok);
					Toast.makeText(getApplicationContext(),
							getText(R.string.saintcupok),
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				break;
				
		// Opens Chim_Detail with a random number in the current set's range; since bEndGame is
		// set, idxImg stays at 31 and the next tick resets the round.
		case 31:showChim(isWTS, "" + calcChimNo());
				bEndGame = true;
				break;
		}
		
		// A finishing step leaves idxImg where it is; initNewGame later sets it back to 0.
		if(!bEndGame)
			idxImg++;
		isCalculating = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		isWTS = i.getBooleanExtra("iswts", true);

		setContentView(R.layout.chim_main);

		ImageView chimImage = (ImageView) findViewById(R.id.img1);
		// A tap starts a round; taps during a round change nothing.
		chimImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isAnimOn) {
					isAnimOn = true;
				}
			}
		});
		ImageView settingButton= (ImageView) findViewById(R.id.setting);
		settingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlgSettings();
			}
		});
		// This button opens the help dialog, and that dialog's negative button is the one that
		// quits.
		ImageView exitButton = (ImageView) findViewById(R.id.exit);
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				dlgHelp();
			}
		});

		// The polling thread lives until onDestroy sets isExit. During a round it sleeps
		// delaytime, sends a tick unless a frame is being drawn, then waits 200 ms more, so a 98
		// ms shaking step lasts about 298 ms; while idle it checks every 300 ms. Interruptions are
		// swallowed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isExit) {
					while (isAnimOn && !isExit) {
						try {
							Thread.sleep(delaytime);
							if (!isCalculating)
								handler.sendEmptyMessage(0);
						} catch (Exception exception) {
						}
						try {
							Thread.sleep(200);
						} catch (Exception exception) {
						}
					}
					try {
						Thread.sleep(300);
					} catch (Exception e) {
					}
				}
			}
		}).start();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * Asks for a number within the chosen set's range and opens Chim_Detail for it.
	 */
	private void dlgCheckChimInputNo(final boolean isWts){
		final EditText inputText = new EditText(this);
	    inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
	    inputText.setSingleLine(true);
	    if(isWts)
	    	inputText.setHint(getString(R.string.inputchimno)+": 1-100");
	    else
	    	inputText.setHint(getString(R.string.inputchimno)+": 1-96");
	    new AlertDialog.Builder(this).setView(inputText).
	    							  setIcon(R.drawable.applogo).
	    							  setTitle(getString(R.string.checkchim)+":"+(isWts?getString(R.string.wts):getString(R.string.ck))).
	    							  setPositiveButton(getString(R.string.ok),
	    							  new DialogInterface.OnClickListener(){
	    								  
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// Empty input counts as a cancel and shows the cancel
											// text.
											String sno = inputText.getText().toString().trim();
											if(sno.length() == 0){
												Toast.makeText(getApplicationContext(),
														getString(R.string.cancel),
														Toast.LENGTH_SHORT).show();
											}else{
												int chimNo;
												try {
													chimNo = Integer.parseInt(sno);
												} catch (NumberFormatException e) {
													chimNo = 0; // too long for an int: out of range
												}
												// For example, 101 is refused for the first set and
												// 97 for the second; any refusal shows the cancel
												// text and opens nothing.
												if(isWts){
													if(chimNo < 1 || chimNo > 100){
														Toast.makeText(getApplicationContext(),
																getString(R.string.cancel),
																Toast.LENGTH_SHORT).show();
														return;
													}
												}else{
													if(chimNo < 1 || chimNo > 96){
														Toast.makeText(getApplicationContext(),
																getString(R.string.cancel),
																Toast.LENGTH_SHORT).show();
														return;
													}
												}
												// The trimmed text goes on as typed, so an entry of
												// 05 passes the check as 5 and is sent as "05".
												showChim(isWts,sno);
											}
										}
									})
									.setNegativeButton(getString(R.string.cancel),
									new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog,
												int which) {}
								    }).show();
	}
	
	/**
	 * Opens only while no round runs; the positive button picks the 1-100 set and the neutral
	 * button the 1-96 set, and each goes on to dlgCheckChimInputNo.
	 */
	private void dlgCheckChim(){
		
		if (!isAnimOn) {
			AlertDialog.Builder build = new AlertDialog.Builder(this);

			build.setIcon(R.drawable.applogo);
			build.setTitle(getString(R.string.checkchim));
			// WTS
			build.setPositiveButton(getString(R.string.wts), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dlgCheckChimInputNo(true);
				}
			});
			// CK
			build.setNeutralButton(getString(R.string.ck), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					dlgCheckChimInputNo(false);
				}
				
			});
			// Cancel
			build.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});
			build.show();
		}
		
	}
	/**
	 * Returns a uniform value from 0 to 5; showNextFrame treats 1 and 3 as ending the round and
	 * every other value as a pass.
	 */
	private int calcSaintCup(){
		Random rand = new Random();
		return rand.nextInt(6); 
	}
	
	@Override
	public void onDestroy(){
		// Stops the polling thread at its next tick, even in the middle of a run.
		isExit = true;
		
		super.onDestroy();
	}
    /**
     * Opens Chim_Detail with a random number for the current set, the same extras that step 31
     * sends through showChim.
     */
    private void goPage(){
    	
        Intent i = new Intent();
        i.setClass(getApplicationContext(), Chim_Detail.class);
        i.putExtra("iswts", isWTS);
        i.putExtra("chimno", ""+calcChimNo());
        startActivityForResult(i,0);
    }
    /**
     * Starts Chim_Detail with request code 0, passing the set flag under iswts and the number as a
     * string under chimno.
     */
    private void showChim(boolean isWts, String chimno){
        Intent i = new Intent();
        i.setClass(getApplicationContext(), Chim_Detail.class);
        i.putExtra("iswts",isWts);
        i.putExtra("chimno", chimno);
        startActivityForResult(i,0);
    }
    /**
     * Builds the dialog from R.layout.help and takes its image's background as helpAnimation,
     * which message 2 starts 2000 ms later; both buttons stop it, and the exit button also
     * finishes the activity and ends the process.
     */
    private void dlgHelp() {
		LayoutInflater mInflater = getLayoutInflater();
		View layout = mInflater.inflate(R.layout.help,
				(ViewGroup) findViewById(R.id.llhelp));
		ImageView helpImage = (ImageView) layout.findViewById(R.id.img99);
		helpAnimation = (AnimationDrawable) helpImage.getBackground();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setIcon(R.drawable.applogo);
		builder.setTitle(getString(R.string.app_name));
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						helpAnimation.stop();
					}
				});
		builder.setNegativeButton(R.string.exit,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						helpAnimation.stop();
						finish();
						System.exit(0);
					}
				});
		builder.show();
		// start the help animation once the dialog is shown
		handler.sendEmptyMessageDelayed(2, 2000);
	}
    
    /**
     * Draws a uniform number from 1 to the current set's top: nextInt(100) gives 0-99, so adding 1
     * gives 1-100, and the other set likewise gives 1-96.
     */
    private int calcChimNo(){
    	
    	int chimNo = 0;
    	
    	Random rand = new Random();
    	if(isWTS){
    		//make 1..100
    		chimNo = rand.nextInt(100)+1;
        	
    	}else{
    		//make 1..96
    		chimNo = rand.nextInt(96)+1;
    	}
    	
    	return chimNo;
    }
    
	/**
	 * Returns true when an active network exists and is connected or connecting, and false when
	 * there is none.
	 */
	private boolean isNetworkAvailable() {  
        ConnectivityManager connectivityManager = (ConnectivityManager)   
        getSystemService(Context.CONNECTIVITY_SERVICE);  
       NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
        if (activeNetInfo != null)  
        {  
            return activeNetInfo.isConnectedOrConnecting();  
        }  
        return false;   
    } 	
	/**
	 * Opens only while no round runs. The first two buttons switch the set and show its resting
	 * image; the third goes on to the number lookup.
	 */
	private void dlgSettings(){
		if (!isAnimOn) {
			AlertDialog.Builder build = new AlertDialog.Builder(this);

			build.setIcon(R.drawable.applogo);
			build.setTitle(getString(R.string.app_name));
			// WTS
			build.setPositiveButton(getString(R.string.wts), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isWTS = true;
					ImageView chimView = (ImageView) findViewById(R.id.img1);
					chimView.setImageResource(R.drawable.chim_tong_wts);
				}
			});
			// CK
			build.setNeutralButton(getString(R.string.ck), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					isWTS = false;
					ImageView chimView = (ImageView) findViewById(R.id.img1);
					chimView.setImageResource(R.drawable.chim_tong_ck);
				}
				
			});
			// Check a chim by number
			build.setNegativeButton(getString(R.string.checkchim),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dlgCheckChim();
						}
					});
			build.show();
		}
	}
}
