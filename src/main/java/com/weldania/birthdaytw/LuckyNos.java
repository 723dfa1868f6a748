/*
 * Draws lottery-style numbers: a sorted set of numNo distinct values in 1..maxNo plus one extra
 * value distinct from them, shown in two text views. The two counts are loaded from private
 * preferences in onCreate, or come back from the BallSetting activity, which saves them before a
 * new draw. A zero numNo at any point sends the user to that settings page instead of drawing.
 * Helpers format the current date as YYMMDD pieces, store it, and compare such a stored value with
 * a fixed reference string.
 */
package com.weldania.birthdaytw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class LuckyNos extends Activity {

	//from Setting
	int		maxNo			= 0;
	/**
	 * Count of main numbers; 0 means no settings yet, which generateNos treats as a request to
	 * open settings.
	 */
	int		numNo			= 0;
	int[]	balls;
	
	String	exNo			= "";
	String	mnos			= "";
	
	TextView tvNos;
	TextView tvExNo;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    Window w = getWindow();
	    // Window features must be requested before setContentView, or Android throws.
	    w.requestFeature(Window.FEATURE_LEFT_ICON);
	    
	    setContentView(R.layout.luckyno_main);
	    
	    w.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.logo48);
	    
	    tvNos = (TextView)findViewById(R.id.nos);
	    tvExNo = (TextView)findViewById(R.id.exno);
	    
	    ImageButton imgBtn = (ImageButton)findViewById(R.id.draw);
	    imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				generateNos();
			}
	    });
	    
	    imgBtn = (ImageButton)findViewById(R.id.ibsetting);
	    imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSettingPage();
			}
	    });

	    imgBtn = (ImageButton)findViewById(R.id.exit);
	    imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the whole process rather than just finishing this activity.
				System.exit(0);
			}
	    });

	    // getSettingData returns true even when nothing is stored, leaving numNo at 0, so
	    // generateNos then opens the settings page.
	    if (getSettingData()) {
	    	generateNos();
	    	Toast.makeText(getApplicationContext(), "You'll be rich!", Toast.LENGTH_LONG).show();
	    } else {
			goSettingPage();
		}
	}

	private void goSettingPage() {
		Intent intent = new Intent();
		intent.setClass(this, BallSetting.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches goSettingPage; on a cancel the draw still repeats with the
		// previous counts.
		if ( requestCode == 0 ) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getBundleExtra("setting");
				if (b==null) {
					Toast.makeText(getApplicationContext(), "bundle null", Toast.LENGTH_LONG).show();
					return;
				}
				String sNoBalls = b.getString("noBalls");
				numNo = Integer.parseInt(sNoBalls.trim());
				maxNo = Integer.parseInt(b.getString("maxNo"));

				// Persisting here lets the next onCreate draw immediately.
				saveSettingData(numNo, maxNo);
			}
			generateNos();
		}
	}
	
	/**
	 * Scans all numNo slots, including unfilled ones still holding 0, which never match because
	 * draws start at 1.
	 */
	private boolean isExists(int no) {
		boolean bExists = false;
		for (int i=0; i<numNo; i++) {
			if (no==balls[i]) {
				bExists = true;
				break;
			}
		}
		return bExists;
	}

	/**
	 * Ascending bubble sort in place; after pass m the m+1 largest values sit at the end, so the
	 * inner bound shrinks, e.g. {7,3,5} becomes {3,5,7} after the first pass.
	 */
	private void sortBalls() {
		int m,n,tmp;
		for (m=0; m<numNo-1; m++) {
			for (n=0; n<numNo-1-m; n++) {
				if (balls[n] > balls[n+1]) {
					tmp = balls[n];
					balls[n] = balls[n+1];
					balls[n+1] = tmp;
				}
			}
		}
	}
	
	private void generateNos() {
		if (numNo==0) {
			goSettingPage();
			return;
		}
		// A fresh zero-filled array for each draw (draws are never 0), so no earlier numbers block it.
		balls = new int[numNo];
		
		Random generator = new Random();   
		int v;
		 
		// Each slot redraws until it gets a value not already taken, so the numbers are distinct.
		for (int i=0; i<numNo; i++) {
			do {
				v = generator.nextInt(maxNo) + 1;
			} while ( isExists(v) );  // already exists
			
			balls[i] = v;
		}
		
		// The extra number is drawn against the same array, so it never repeats a main number.
		do {
			v = generator.nextInt(maxNo) + 1;
		} while (isExists(v));
		exNo = "" + v;

		sortBalls();
		
		// Joins with two spaces, e.g. {3,12,40} gives "3  12  40".
		mnos = "" + balls[0];
		for (int i=1; i<numNo; i++) {
			mnos = mnos + "  " + balls[i];
		}
		tvNos.setText(mnos);
		tvExNo.setText(exNo);
	}
	
	
	
	/**
	 * Code 1 gives the two-digit year, 2 the month "MM", 3 the day "DD", 4 "YYMM", any other value
	 * "YYMMDD"; month and day are zero-padded, so month 3 becomes "03".
	 */
	public String sYYMMDD(int ymdhms) {
		Date dt = new Date();
		Calendar ca = Calendar.getInstance();
		ca.setTime(dt);
		
		String s = "" + ca.get(Calendar.YEAR);
		s = s.substring(2);
		
		if (ymdhms!=1) {
			String syymm = s;
			
			int imm = ca.get(Calendar.MONTH) + 1;
			String smm = "" + imm;
			if (smm.length() < 2)
				smm = "0" + smm; 
			syymm = syymm + smm;
			
			if ( ymdhms == 2 ) {
				s = smm; // only month
				
			} else if (ymdhms == 4) {
				s = syymm; // yymm
				
			} else {
				
				int idd = ca.get(Calendar.DATE);
				String sdd = "" + idd;
				if (sdd.length() < 2)
					sdd = "0" + sdd;
				syymm = syymm + sdd;
				
				if (ymdhms == 3) {
					s = sdd; // dd only
				} else {
					s = syymm; 
				}
			} 
		}
		return s;
	}
	
	/**
	 * True only when no exception was thrown; the result of commit is not checked.
	 */
	private boolean saveSettingData(int iNoBalls, int iMaxBallNo) {
		boolean b = false;
		
		try {
    		SharedPreferences pSettings;
    		// The file and key names must match getSettingData; commit writes synchronously.
    		pSettings = getApplicationContext().getSharedPreferences( "Lot_data", MODE_PRIVATE);
    		SharedPreferences.Editor pe = pSettings.edit();
    		pe.putInt( "numNo", iNoBalls );
    		pe.putInt( "maxNo", iMaxBallNo );
    		pe.commit();

    		b = true;
    	} catch (Exception e) {
    	}
		return b;
	}

	private boolean getSettingData() {
		
		boolean b = false;

		try {
			SharedPreferences pSettings;
			pSettings = getApplicationContext().getSharedPreferences( "Lot_data", MODE_PRIVATE );
			// The current field values serve as defaults, so a missing key leaves them unchanged.
			numNo = pSettings.getInt( "numNo", numNo  );
			maxNo = pSettings.getInt( "maxNo", maxNo	); 
			
			b = true;
		} catch ( Exception e ) {
		}
		return b;
	}

	/**
	 * Stores today's YYMMDD, from sYYMMDD(0), under "inda" in "Lot_inda".
	 */
	private boolean setInstalledDate() {
		boolean b = false;
		
		String sda = sYYMMDD(0);
		
		try {
			SharedPreferences pSettings;
			pSettings = getApplicationContext().getSharedPreferences( "Lot_inda", 0 );
			SharedPreferences.Editor pe = pSettings.edit();
			pe.putString( "inda", sda );
			pe.commit();
			b = true;
		} catch ( Exception e ) {
		}
		return b;
	}

	private String getInstalledDate() {
		String s = null;
		
		try {
			SharedPreferences pSettings;
			pSettings = getApplicationContext().getSharedPreferences( "Lot_inda", 0 );
			// Null when no date has been stored.
			s = pSettings.getString( "inda", null );

		} catch ( Exception e ) {
		}
		return s;
	}
	
	/**
	 * Expects a six-digit YYMMDD string and exits the process unless it lies within iAllowedDays
	 * after the reference string or at most one day before it. For example, with the same year and
	 * month, day difference 3 and iAllowedDays 5, it returns normally.
	 */
	private void checkExpire(String sInstalledDate, int iAllowedDays) {

		if ("101129".equals(sInstalledDate))
			return;

		String syys,syyi,smms,smmi,sdds,sddi;
		syys = "101129".substring( 0, 2 ); // reference YY
		syyi = sInstalledDate.substring( 0, 2 ); // installed YY

		smms = "101129".substring( 2, 4 ); // reference mm
		if ( smms.charAt(0) == '0')
			smms = smms.substring(1);
		smmi = sInstalledDate.substring( 2, 4 ); // installed mm
		if ( smmi.charAt(0) == '0')
			smmi = smmi.substring(1);
		
		sdds = "101129".substring( 4 ); // reference dd
		if ( sdds.charAt(0) == '0')
			sdds = sdds.substring(1);
		sddi = sInstalledDate.substring( 4 ); // installed dd
		if ( sddi.charAt(0) == '0')
			sddi = sddi.substring(1);

		int iyys,iyyi,imms,immi,idds,iddi,idif;

		iyys = Integer.parseInt( syys );
		iyyi = Integer.parseInt( syyi );
		imms = Integer.parseInt( smms );
		immi = Integer.parseInt( smmi );
		idds = Integer.parseInt( sdds );
		iddi = Integer.parseInt( sddi );
		
		idif = iyyi - iyys;		
		
		if ( Math.abs(idif) > 1 ) {  // > 1 year apart
			System.exit(0);
		}
		
		if ( idif == 0 ) {
			idif = immi - imms;		
			if ( Math.abs(idif) > 1) {  // > 1 month apart
				System.exit(0);
			}
			
			if ( idif == 0 ) {
				idif = iddi - idds;		
				if ( idif > iAllowedDays ) {  // too many days ahead
					System.exit(0);
				} else if ( idif < -1 ) {  // > 1 day back
					System.exit(0);
				}
			} else if (idif > 0) { // immi > imms, installed in future
				// Across a month boundary every month counts as 31 days: installed day 2 against
				// reference day 30 gives 33 - 30 = 3.
				idif = (iddi + 31)  - idds;
				if ( idif > iAllowedDays ) {  // too many days ahead
					System.exit(0);
				}
			} else if (idif < 0) { // immi < imms
				// end of previous month - 1st is ok
				if ( ! (iddi >= 29 && idds == 1)) {
					System.exit(0);
				}
			}
				
		} else if (idif > 0) { // next year
			if ( imms == 12 && immi == 1) {
				idif = (iddi + 31)  - idds;
				if ( idif > iAllowedDays ) {  // too many days ahead
					System.exit(0);
				}
			} else {
				System.exit(0); // installed next year
			}
		} else if (idif < 0) {  // iyyi < iyys
			// A year earlier passes only for reference month 1 day 1 against installed month 12
			// day 31.
			if ( imms != 1 || immi != 12 || idds != 1 || iddi != 31 ) {
				System.exit(0);
			}
		} 
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
