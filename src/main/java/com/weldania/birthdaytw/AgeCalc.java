/*
 * Works out, for a birth year, month, day and hour picked from spinners, an age in whole years and
 * four two-character pillars (year, month, day, hour) built from the sasky10, saland12 and kupzi60
 * string arrays. It also counts the sa5hang elements across those pillars, finds an animal from
 * the year and a sign from month and day, and shows everything in a dialog. onCreate fills the
 * spinners and wires the buttons; the calc button runs showResult, which first copies spinner
 * positions into the idx_ fields through getSpnIndexies and then calls calcAge, calcYr, calcMM,
 * calcDD and calcHr in that order. The steps talk only through instance fields, and each step
 * overwrites them on every press.
 */
package com.weldania.birthdaytw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Results are never cleared between presses, so a step that does not set a field leaves the value
 * from the previous calculation in the dialog.
 */
public class AgeCalc extends Activity {

	/**
	 * Today's year, month and day, set once in onCreate and read only by calcAge, so they stay
	 * fixed while the activity lives.
	 */
	private int cyr, cmm, cdd;
	/**
	 * Spinner positions copied by getSpnIndexies, where position 0 is the blank entry; for hour
	 * position 24 the day, month and year fields already hold the following day.
	 */
	private int idx_spnyr = 0, idx_spnmon = 0, idx_spnday = 0, idx_spnhr = 0;
	private int age;
	/**
	 * tgyr, tgmm, tgdd and tghr each hold a stem character followed by a branch character;
	 * fivehang and animal are names looked up from resource arrays.
	 */
	private String  tgyr, tgmm, tgdd, tghr, fivehang, animal;
	/**
	 * Position in saland12 of the year branch, 0 to 11, set by calcYr and used by showResult to
	 * pick the animal picture.
	 */
	private int idxanimal;
	/**
	 * Month and day positions as picked, stored by calcAge before any hour-24 rollover; showResult
	 * uses them for the sign lookup.
	 */
	private int birthmm, birthdd;
	
	/**
	 * Three parallel 12-entry tables indexed by month minus one: a day below bound[m-1] gets entry
	 * m-1, otherwise entry m, with December wrapping to entry 0. resId and sybId must keep the
	 * same order.
	 */
	final int[] bound = new int[] {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
	final int[] resId = new int[] {
			R.string.Capricorn, R.string.Aquarius, R.string.Pisces, R.string.Aries,
			R.string.Taurus, R.string.Gemini, R.string.Cancer, R.string.Leo,
			R.string.Virgo, R.string.Libra, R.string.Scorpio, R.string.Sagittarius
	};
	
	final int[] sybId = new int[] {
		R.drawable.capricorn, R.drawable.aquarius, R.drawable.pisces, R.drawable.aries,
		R.drawable.taurus, R.drawable.gemini, R.drawable.cancer, R.drawable.leo,
		R.drawable.virgo, R.drawable.libra, R.drawable.scorpio, R.drawable.sagittarius
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sYYMMDD(0) gives six digits yyMMdd, and the year is rebuilt by prefixing 20, so cyr
		// always falls between 2000 and 2099.
		setContentView(R.layout.pickymdh);
		
		String yymmdd = sYYMMDD(0);//yymmdd
		cyr = Integer.parseInt("20" + yymmdd.substring(0, 2));
		cmm = Integer.parseInt(yymmdd.substring(2, 4));
		cdd = Integer.parseInt(yymmdd.substring(4));
		
		//西元出生年
		Spinner spinner1 = (Spinner) findViewById(R.id.spnyr);
		ArrayAdapter<CharSequence> aspn1 = ArrayAdapter.createFromResource(
					this, R.array.sayr, android.R.layout.simple_spinner_item
		);
		aspn1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(aspn1);
		// Picking a year puts month and day back to position 10, because February's length depends
		// on the year through getLastDayOfMM and a day kept from an earlier pick might not exist.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(
						AdapterView<?> parent, View view, int position, long rowid
			){
				Spinner spinner2 = (Spinner) findViewById(R.id.spnmm);
				spinner2.setSelection(10);
				
				Spinner spinner3 = (Spinner) findViewById(R.id.spndd);
				spinner3.setSelection(10);
				
				parent.setVisibility(View.VISIBLE);
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		// Position 80 is the starting year; the listener above reacts to this selection too, which
		// moves month and day to position 10.
		spinner1.setSelection(80);
		
		//月份
		Spinner spinner2 = (Spinner) findViewById(R.id.spnmm);
		aspn1 = ArrayAdapter.createFromResource(
				this, R.array.samm, android.R.layout.simple_spinner_item
		);
		aspn1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(aspn1);
		
		// A new month resets the day to 10, a position that exists in every month, so a day that
		// is too large never carries into a shorter month.
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(
					AdapterView<?> parent, View view, int position, long rowid
			){
				Spinner spinner3 = (Spinner) findViewById(R.id.spndd);
				spinner3.setSelection(10);
				parent.setVisibility(View.VISIBLE);
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		//日期
		Spinner spinner3 = (Spinner) findViewById(R.id.spndd);
		aspn1 = ArrayAdapter.createFromResource(
				this, R.array.sadd, android.R.layout.simple_spinner_item
		);
		aspn1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(aspn1);
		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(
					AdapterView<?> parent, View view, int position, long rowid
			){
				// Only positions 29 and above can exceed a month's length. The month position is
				// one above the 0-based index that getLastDayOfMM takes because of the blank first
				// entry. Example: day 31 with month position 4 gives selmonth 3, imax 30, and the
				// day is clamped to 30.
				if (position >= 29) {
					Spinner spinner2 = (Spinner) findViewById(R.id.spnmm);
					int selmonth = spinner2.getSelectedItemPosition() - 1;//spinner2多一個空行,故要減1
					int imax = getLastDayOfMM(selmonth);
					if(position > imax){
						Spinner spinner3 = (Spinner) findViewById(R.id.spndd);
						spinner3.setSelection(imax);
					}
					parent.setVisibility(View.VISIBLE);
				}
				
			}
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		//小時
		Spinner spinner4 = (Spinner) findViewById(R.id.spnhr);
		aspn1 = ArrayAdapter.createFromResource(
				this, R.array.sahr, android.R.layout.simple_spinner_item
		);
		aspn1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner4.setAdapter(aspn1);
		// Hour and minute spinners start at position 11; hour positions run 1 to 24 and are read
		// by getSpnIndexies and calcHr.
		spinner4.setSelection(11);
		
		//分鐘
		Spinner spinner5 = (Spinner) findViewById(R.id.spnmi);
		aspn1 = ArrayAdapter.createFromResource(
				this, R.array.sami, android.R.layout.simple_spinner_item
		);
		aspn1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner5.setAdapter(aspn1);
		spinner5.setSelection(11);
		
		// calc runs the whole computation, kowchim and ball open other activities through explicit
		// intents, and exit opens the help dialog, which can also end the app.
		ImageButton bcalc = (ImageButton) findViewById(R.id.calc);
		bcalc.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showResult();
			}
		});
		
		ImageButton bkowchim = (ImageButton) findViewById(R.id.kowchim);
		bkowchim.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent it = new Intent();
				it.setClass(getApplicationContext(), Chim_main.class);
				startActivity(it);
			}
		});
		
		ImageButton dexit = (ImageButton) findViewById(R.id.exit);
		dexit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showDialogHelp();
			}
		});
		
		ImageButton ball = (ImageButton) findViewById(R.id.ball);
		ball.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent it = new Intent();
				it.setClass(getApplicationContext(), LuckyNos.class);
				startActivity(it);
			}
		});
		
		Toast.makeText(getApplicationContext(), getString(R.string.greetings), Toast.LENGTH_LONG).show();
	}
	private void showResult(){
		// Any blank spinner stops before computing. The order that follows matters: calcAge sets
		// birthmm and birthdd for the sign, calcMM reads the year stem from calcYr, and calcHr and
		// get5hangFmDD read the day stem from calcDD.
		if (!getSpnIndexies()) {//取得各spinner的值
			Toast.makeText(getApplicationContext(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//== 計算 ==
		//1. 計算年齢
		calcAge();
		
		//2. 計算年柱
		if (!calcYr()) {
			// calcYr returns false only if its index, always between 0 and 59, lies beyond the end
			// of kupzi60.
			Toast.makeText(
				getApplicationContext(), String.format("%s: %s?", getString(R.string.cancel), getString(R.string.ymdhm)), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//3. 計算月柱
		if (!calcMM()) {
			Toast.makeText(
				getApplicationContext(), String.format("%s: %s?", getString(R.string.cancel),getString(R.string.ymdhm)), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//4. 計算日柱
		if (!calcDD()) {
			Toast.makeText(
				getApplicationContext(), String.format("%s: %s?", getString(R.string.cancel),getString(R.string.ymdhm)), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//5. 計算時柱
		if (!calcHr()) {
			// calcHr fails when the first character of tgdd is not found in sasky10.
			Toast.makeText(getApplicationContext(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Needs tgdd from calcDD; it sets fivehang from the element of the day stem.
		get5hangFmDD();
		
		//取得對話框的title
		Spinner spin = (Spinner) findViewById(R.id.spnyr);
		// The title uses the displayed spinner text, so after an hour-24 rollover it still shows
		// the picked day, while the pillars use the following day.
		String stitle = spin.getSelectedItem() + getString(R.string.yr);
		spin = (Spinner) findViewById(R.id.spnmm);
		stitle += spin.getSelectedItem() + getString(R.string.mm);
		spin = (Spinner) findViewById(R.id.spndd);
		stitle += spin.getSelectedItem() + getString(R.string.dd);
		spin = (Spinner) findViewById(R.id.spnhr);
		stitle += spin.getSelectedItem() + getString(R.string.hr);
		
		//取得內容
		String s = " -------- " + getString(R.string.app_name) + " --------\n";
		// The empty-string fallbacks cover fields that no calculation has set since the activity
		// started.
		s += (getString(R.string.yr) + getString(R.string.pilar) + " = "
				+ (tgyr == null ? "" : tgyr) + "\n");
		s += (getString(R.string.mm) + getString(R.string.pilar) + " = "
				+ (tgmm == null ? "" : tgmm) + "\n");
		s += (getString(R.string.dd) + getString(R.string.pilar) + " = "
				+ (tgdd == null ? "" : tgdd) + "\n");
		s += (getString(R.string.hr) + getString(R.string.pilar) + " = "
				+ (tghr == null ? "" : tghr) + "\n");
		s += " --------         ---------\n\n";
		s += getString(R.string.fivehang) + " = " + (fivehang == null ? "" : fivehang) + "\n\n";
		// Five counts in sa5hang order, one for each of the eight pillar characters, so they add
		// up to 8.
		String[] fhs = getTotal5hang();
		String[] sa = getResources().getStringArray(R.array.sa5hang);
		s += sa[0] + ":" + fhs[0] + "\n" + sa[1] + ":" + fhs[1] + "\n"
				+ sa[2] + ":" + fhs[2] + "\n" + sa[3] + ":" + fhs[3] + "\n"
				+ sa[4] + ":" + fhs[4] + "\n\n";
		s += "---------\n\n";
		s += getString(R.string.age) + " = " + age + "\n\n";
		s += getString(R.string.animal) + " = " + (animal == null ? "" : animal);
		// The dialog body is built in code: the result text, the animal picture, then the sign
		// name and sign picture, stacked vertically inside a ScrollView so long text can scroll.
		ScrollView sv = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView result1 = new TextView(this);
		result1.setText(s);
		result1.setTextColor(0xff00ffff);
		result1.setTextSize(28);
		result1.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.addView(result1);
		
		//顯示生肖圖片
		ImageView iv = new ImageView(this);
		// idxanimal follows saland12 order from calcYr; a value outside 0 to 11 leaves the image
		// empty.
		switch(idxanimal){
		case 0://鼠
			iv.setImageResource(R.drawable.rat);
			break;
		case 1:
			iv.setImageResource(R.drawable.ox);
			break;
		case 2:
			iv.setImageResource(R.drawable.tiger);
			break;
		case 3:
			iv.setImageResource(R.drawable.rabbit);
			break;
		case 4:
			iv.setImageResource(R.drawable.dragon);
			break;
		case 5:
			iv.setImageResource(R.drawable.snake);
			break;
		case 6:
			iv.setImageResource(R.drawable.horse);
			break;
		case 7:
			iv.setImageResource(R.drawable.goat);
			break;
		case 8:
			iv.setImageResource(R.drawable.monkey);
			break;
		case 9:
			iv.setImageResource(R.drawable.rooster);
			break;
		case 10:
			iv.setImageResource(R.drawable.dog);
			break;
		case 11:
			iv.setImageResource(R.drawable.pig);
			break;
		}
		ll.addView(iv);
		
		//顯示星座符號圖片
		TextView result = new TextView(this);
		result.setTextColor(0xffffff00);
		result.setTextSize(28);
		result.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.addView(result);
		
		ImageView symbol = new ImageView(this);
		ll.addView(symbol);
		
		// Example: birthmm 3 and birthdd 21 give bound[2] = 21, and 21 is not below it, so
		// resId[3] and sybId[3] are used; day 20 would pick index 2. December on or after
		// bound[11] wraps to entry 0.
		if (birthdd < bound[birthmm - 1]) {
			result.setText(resId[birthmm - 1]);
			symbol.setImageResource(sybId[birthmm - 1]);
		} else {
			if (birthmm == 12) {
				result.setText(resId[0]);
				symbol.setImageResource(sybId[0]);				
			} else {
				result.setText(resId[birthmm]);
				symbol.setImageResource(sybId[birthmm]);
			}
		}
		sv.addView(ll);
		// The OK button has no listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(this)
			.setView(sv)
			.setIcon(R.drawable.logoagecalc)
			.setTitle(stitle)
			.setPositiveButton(getString(R.string.ok), null)
			.show();		
	}
	
	/**
	 * Copies the year, month, day and hour positions into the idx_ fields and returns false at the
	 * first blank one; fields copied before that keep their new values.
	 */
	private boolean getSpnIndexies(){
	
		/* 年份 */
		Spinner spinner1 = (Spinner) findViewById(R.id.spnyr);
		int idx = spinner1.getSelectedItemPosition();
		if (idx == 0) {
			return false;
		}
		idx_spnyr = idx;
		
		/* 月份 */
		Spinner spinner2 = (Spinner) findViewById(R.id.spnmm);
		idx = spinner2.getSelectedItemPosition();
		if (idx == 0) {
			return false;
		}
		idx_spnmon = idx;
		
		/* 日期 */
		Spinner spinner3 = (Spinner) findViewById(R.id.spndd);
		idx = spinner3.getSelectedItemPosition();
		if (idx == 0) {
			return false;
		}
		idx_spnday = idx;
		
		/* 時辰 */
		Spinner spinner4 = (Spinner) findViewById(R.id.spnhr);
		idx = spinner4.getSelectedItemPosition();
		if (idx == 0) {
			return false;
		}
		idx_spnhr = idx;
		
		//最後一個時辰算入翌日
		if (idx_spnhr == 24) {
			// Hour position 24 counts as the next day. On a month's last day it becomes day 1 of
			// the next month, and December moves to month 1 with the next entry of the year list.
			// Example: month 2, day 28 in a non-leap year becomes month 3, day 1.
			int idlsum = getLastDayOfMM(idx_spnmon - 1);
			if (idx_spnday == idlsum) {
				idx_spnday = 1;
				if (idx_spnmon == 12) {
					idx_spnmon = 1;
					idx_spnyr += 1;
				} else {
					idx_spnmon += 1;
				}
			}
			else
			{
				idx_spnday += 1;
			}
		}
		return true;
	}
	
	//取某月份最後1日的日期
	private int getLastDayOfMM(int idx0){//月份index
		// Takes a 0-based month, not a spinner position, and returns its day count, or -1 outside
		// 0 to 11.
		if (idx0 < 0 || idx0 > 11) return -1;//error
		
		// February reads the year from the spinner, not idx_spnyr. Years divisible by 4 get 29
		// days, except those divisible by 100 and not by 400.
		if(idx0 == 1){//2月
			Spinner spinyr = (Spinner) findViewById(R.id.spnyr);
			String syr = (String) spinyr.getSelectedItem();
			// A blank year can't rule the 29th out; picking a year resets the day anyway.
			if (syr.length() == 0) return 29;
			
			int iyr = Integer.parseInt(syr);
			//2月閏年29天
			if(new GregorianCalendar().isLeapYear(iyr)) return 29;
		}
		
		// Index 1 holds 28, the non-leap February length; the leap case has already returned 29
		// above.
		int[] mmsums = {31,28,31,30,31,30,31,31,30,31,30,31};
		return mmsums[idx0];
	}
	
	/**
	 * Formats today's date by mode: 4 gives yyMM, 0 gives yyMMdd and 7 gives yyyy/MM/dd, with
	 * month and day zero-padded to two digits. Any other mode returns null. Example: month 3, day
	 * 7 under mode 0 gives a string ending in 0307.
	 */
	public String sYYMMDD (int mode) {
		Calendar calendar = Calendar.getInstance();
		String s = null;
		switch(mode){
			case 4://YYMM
				s = "" + calendar.get(Calendar.YEAR);
				s = s.substring(2);
				int MM = calendar.get(Calendar.MONTH) + 1;
				s += (MM < 10 ? "0" + MM : "" + MM);
				break;
			
			case 0://YYMMDD
				s = "" + calendar.get(Calendar.YEAR);
				s = s.substring(2);
				MM = calendar.get(Calendar.MONTH) + 1;
				s += (MM < 10 ? "0" + MM : "" + MM);
				int dd = calendar.get(Calendar.DAY_OF_MONTH);
				s += (dd < 10 ? "0" + dd : "" + dd);
				break;
			case 7://yyyy/mm/dd
				s = calendar.get(Calendar.YEAR)+"/";
				MM = calendar.get(Calendar.MONTH) + 1;
				s += (MM<10?"0"+MM:""+MM)+"/";
				dd = calendar.get(Calendar.DAY_OF_MONTH);
				s += (dd<10?"0"+dd:""+dd);
				break;
		}
		return s;
	}
		
	/**
	 * Derives the hour pillar from the hour spinner and tgdd with written-out tables. The hour
	 * position picks the branch (1 and 24 give saland12[0], 2 and 3 give [1], and so on up to 22
	 * and 23 giving [11]), and the day stem pair sa[k] or sa[k+5] picks the stem. It returns false
	 * only for a blank hour.
	 */
	private boolean calcHr_old(){
		boolean rtnok = false;
		String[] sa;
		String[] sb;
		
		Spinner spinner4 = (Spinner) findViewById(R.id.spnhr);
		int idx = spinner4.getSelectedItemPosition();
		if (idx == 0) {
			return rtnok;
		}
		
		int ihr = idx;
		
		sa = this.getResources().getStringArray(R.array.sasky10);
		String s1 = tgdd.substring(0, 1);
		sb = this.getResources().getStringArray(R.array.saland12);
		
		switch (ihr) {
			case 12:
			case 13:
				// Each row moves the stem forward one step per branch. Example: day stem sa[0] or
				// sa[5] gives sa[6] with branch 6 here and sa[7] with branch 7 in the next case.
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[6];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[8];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[0];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[2];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[4];
				}
				tghr = tghr + sb[6];
				break;
			case 14:
			case 15:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[7];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[9];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[1];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[3];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[5];
				}
				tghr = tghr + sb[7];
				break;
			case 16:
			case 17:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[8];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[0];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[2];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[4];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[6];
				}
				tghr = tghr + sb[8];
				break;
			case 18:
			case 19:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[9];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[1];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[3];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[5];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[7];
				}
				tghr = tghr + sb[9];
				break;
			case 20:
			case 21:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[0];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[2];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[4];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[6];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[8];
				}
				tghr = tghr + sb[10];
				break;
			case 22:
			case 23:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[1];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[3];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[5];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[7];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[9];
				}
				tghr = tghr + sb[11];
				break;
			case 24:
			case  1:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[0];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[2];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[4];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[6];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[8];
				}
				tghr = tghr + sb[0];
				break;
			case 2:
			case 3:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[1];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[3];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[5];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[7];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[9];
				}
				tghr = tghr + sb[1];
				break;
			case 4:
			case 5:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[2];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[4];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[6];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[8];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[0];
				}
				tghr = tghr + sb[2];
				break;
			case 6:
			case 7:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[3];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[5];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[7];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[9];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[1];
				}
				tghr = tghr + sb[3];
				break;
			case 8:
			case 9:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[4];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[6];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[8];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[0];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[2];
				}
				tghr = tghr + sb[4];
				break;
			case 10:
			case 11:
				if ( s1.equals(sa[0]) || s1.equals(sa[5]) ) {
					tghr = sa[5];
				} else if ( s1.equals(sa[1]) || s1.equals(sa[6]) ) {
					tghr = sa[7];
				} else if ( s1.equals(sa[2]) || s1.equals(sa[7]) ) {
					tghr = sa[9];
				} else if ( s1.equals(sa[3]) || s1.equals(sa[8]) ) {
					tghr = sa[1];
				} else if ( s1.equals(sa[4]) || s1.equals(sa[9]) ) {
					tghr = sa[3];
				}
				tghr = tghr + sb[5];
				break;
			default:
				break;
		}
		
		rtnok = true;
		
		return rtnok;
	}
	
	/**
	 * Year pillar: the kupzi60 index is (year - 4) mod 60, computed as the remainder mod 60 minus
	 * 4, with remainders 0 to 3 wrapped up by 56. It reads the year from sayr at idx_spnyr, so it
	 * uses the rolled-over date.
	 */
	private boolean calcYr(){
		//年柱以60年為一循環
		
		String s;
		
		String[] sayr = this.getResources().getStringArray(R.array.sayr);
		String[] sa = this.getResources().getStringArray(R.array.kupzi60);
		
		boolean rtnok = false;
		
		//1. 年份
		s = sayr[idx_spnyr];
		int iyr = Integer.parseInt(s);		
		if (idx_spnmon < 2) {
			iyr -= 1;//1月份用去年
		} else {
			if (idx_spnmon == 2 && idx_spnday < 4) {//2月4日前用去年
				iyr -= 1;
			}
		}
		
		// Example: a year with remainder 4 gives index 0, remainder 3 gives 59, and remainder 0
		// gives 56.
		int modyr = iyr % 60;
		if (modyr < 4) {
			modyr += 56;
		} else {
			modyr -= 4;
		}
		
		if (modyr < 0 || modyr > sa.length - 1) return rtnok;
			
		tgyr = sa[modyr];
		// The second character of the year pillar is its branch, and its position in saland12
		// selects both the animal name and idxanimal; with no match, both keep their earlier
		// values.
		s = tgyr.substring(1);//取第2(1)個字
		sa = this.getResources().getStringArray(R.array.saland12);
		
		rtnok = true;
		
		for (int i = 0; i < sa.length; i++) {
			if (s.equals(sa[i])) {
				animal = this.getResources().getStringArray(R.array.saanimal12)[i];
				idxanimal = i;
				break;
			}
		}
		
		return rtnok;
	}
	
	/**
	 * Month pillar: the branch comes from the month, shifted back one when the day is below 6, and
	 * the stem comes from the year stem in tgyr, so calcYr must run first. It always returns true;
	 * when the year stem matches nothing in sasky10, the stem part is empty.
	 */
	private boolean calcMM(){
		String[] sa;
		boolean rtnok = false;
		
		int idx = idx_spnmon;
		
		//月初6日前算上個月
		if (idx_spnday < 6) {
			// Month 1 shifted back wraps to 12, which the switch below maps to saland12[0].
			idx -= 1;
			if (idx == 0) {
				idx = 12;
			}
		}
		
		String mm2nd = null;
		String mm1st = null;
		
		// Month m takes saland12[m] for 1 to 11 and saland12[0] for 12.
		switch (idx) {
		case 1:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[1];
			break;
		case 2:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[2];
			break;
		case 3:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[3];
			break;
		case 4:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[4];
			break;
		case 5:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[5];
			break;
		case 6:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[6];
			break;
		case 7:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[7];
			break;
		case 8:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[8];
			break;
		case 9:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[9];
			break;
		case 10:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[10];
			break;
		case 11:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[11];
			break;
		case 12:
			mm2nd = this.getResources().getStringArray(R.array.saland12)[0];
			break;
		}
		
		//==== 計算月柱之1,依年干找出月干
		sa = this.getResources().getStringArray(R.array.sasky10);
		// Each year stem pair sa[k] and sa[k+5] has its own table; from month 2 on, each table
		// advances one stem per month, wrapping from sa[9] to sa[0]. Example: year stem sa[0] with
		// month index 4 gives sa[4].
		String s1 = tgyr.substring(0, 1);
		
		if (sa[0].equals(s1) || sa[5].equals(s1)) {
			switch (idx) {
			case 1:
				mm1st = sa[3];
				break;
			case 2:
				mm1st = sa[2];
				break;
			case 3:
				mm1st = sa[3];
				break;
			case 4:
				mm1st = sa[4];
				break;
			case 5:
				mm1st = sa[5];
				break;
			case 6:
				mm1st = sa[6];
				break;
			case 7:
				mm1st = sa[7];
				break;
			case 8:
				mm1st = sa[8];
				break;
			case 9:
				mm1st = sa[9];
				break;
			case 10:
				mm1st = sa[0];
				break;
			case 11:
				mm1st = sa[1];
				break;
			case 12:
				mm1st = sa[2];
				break;
			}
		} else 
		if (sa[1].equals(s1) || sa[6].equals(s1)) {
			switch (idx) {
			case 1:
				mm1st = sa[5];
				break;
			case 2:
				mm1st = sa[4];
				break;
			case 3:
				mm1st = sa[5];
				break;
			case 4:
				mm1st = sa[6];
				break;
			case 5:
				mm1st = sa[7];
				break;
			case 6:
				mm1st = sa[8];
				break;
			case 7:
				mm1st = sa[9];
				break;
			case 8:
				mm1st = sa[0];
				break;
			case 9:
				mm1st = sa[1];
				break;
			case 10:
				mm1st = sa[2];
				break;
			case 11:
				mm1st = sa[3];
				break;
			case 12:
				mm1st = sa[4];
				break;
			}
		} else
		if (sa[2].equals(s1) || sa[7].equals(s1)) {
			switch (idx) {
			case 1:
				mm1st = sa[7];
				break;
			case 2:
				mm1st = sa[6];
				break;
			case 3:
				mm1st = sa[7];
				break;
			case 4:
				mm1st = sa[8];
				break;
			case 5:
				mm1st = sa[9];
				break;
			case 6:
				mm1st = sa[0];
				break;
			case 7:
				mm1st = sa[1];
				break;
			case 8:
				mm1st = sa[2];
				break;
			case 9:
				mm1st = sa[3];
				break;
			case 10:
				mm1st = sa[4];
				break;
			case 11:
				mm1st = sa[5];
				break;
			case 12:
				mm1st = sa[6];
				break;
			}
		} else 
		if (sa[3].equals(s1) || sa[8].equals(s1)) {
			switch (idx) {
			case 1:
				mm1st = sa[9];
				break;
			case 2:
				mm1st = sa[8];
				break;
			case 3:
				mm1st = sa[9];
				break;
			case 4:
				mm1st = sa[0];
				break;
			case 5:
				mm1st = sa[1];
				break;
			case 6:
				mm1st = sa[2];
				break;
			case 7:
				mm1st = sa[3];
				break;
			case 8:
				mm1st = sa[4];
				break;
			case 9:
				mm1st = sa[5];
				break;
			case 10:
				mm1st = sa[6];
				break;
			case 11:
				mm1st = sa[7];
				break;
			case 12:
				mm1st = sa[8];
				break;
			}
		} else 
		if (sa[4].equals(s1) || sa[9].equals(s1)) {
			switch (idx) {
			case 1:
				mm1st = sa[1];
				break;
			case 2:
				mm1st = sa[0];
				break;
			case 3:
				mm1st = sa[1];
				break;
			case 4:
				mm1st = sa[2];
				break;
			case 5:
				mm1st = sa[3];
				break;
			case 6:
				mm1st = sa[4];
				break;
			case 7:
				mm1st = sa[5];
				break;
			case 8:
				mm1st = sa[6];
				break;
			case 9:
				mm1st = sa[7];
				break;
			case 10:
				mm1st = sa[8];
				break;
			case 11:
				mm1st = sa[9];
				break;
			case 12:
				mm1st = sa[0];
				break;
			}
		} else {
			mm1st = "";//計算月柱有誤
		}
		
		tgmm = mm1st + mm2nd;
		
		rtnok = true;
		
		return rtnok;
	}
	
	/**
	 * Maps one character to an element index 0 to 4 in sa5hang order. With isSky set, sasky10
	 * positions go in pairs: 0 and 1 give 0, 2 and 3 give 1, up to 8 and 9 giving 4. Otherwise
	 * saland12 positions 2 and 3 give 0, 5 and 6 give 1, 1, 4, 7 and 10 give 2, 8 and 9 give 3,
	 * and 0 and 11 give 4. A character found in neither array leaves i at the array length and
	 * returns -1.
	 */
	private int get5HangIdx(String text, boolean isSky){
		int idx = -1;
		
		if(isSky){//天干
			int i = 0;
			
			String sb[] = this.getResources().getStringArray(R.array.sasky10);
			for(i=0;i<sb.length;i++){//天干
				if(text.equals(sb[i])) break;
			}
			switch(i){
			case 0:
			case 1:
				idx = 0;
				break;
			case 2:
			case 3:
				idx = 1;
				break;
			case 4:
			case 5:
				idx = 2;
				break;
			case 6:
			case 7:
				idx = 3;
				break;
			case 8:
			case 9:
				idx = 4;
				break;
			}
		}else{//地支
			int i = 0;
			
			String sb[] = this.getResources().getStringArray(R.array.saland12);
			for(i=0;i<sb.length;i++){//地支
				if(text.equals(sb[i])) break;
			}
			switch(i){
			case 0:
			case 11:
				idx = 4;
				break;
			case 8:
			case 9:
				idx = 3;
				break;
			case  1:
			case  7:
			case  10:
			case  4:
				idx = 2;
				break;
			case  5:
			case  6:
				idx = 1;
				break;
			case 2:
			case 3:
				idx = 0;
				break;
			}
		}
		return idx;
	}
	
	/**
	 * Counts elements over the four pillars, treating each pillar's first character as a stem and
	 * the rest as a branch. Every lookup must succeed, because a -1 index into fhcount throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] getTotal5hang(){
		
		String[] sa = new String[5];
		int idx;
		
		int[] fhcount = new int[5];//五行合計
		
		//年
		//取第1個字
		idx = get5HangIdx(tgyr.substring(0,1), true);
		fhcount[idx] += 1;
		//第2個字
		idx = get5HangIdx(tgyr.substring(1), false);
		fhcount[idx] += 1;
		
		//月
		//取第1個字
		idx = get5HangIdx(tgmm.substring(0,1), true);
		fhcount[idx] += 1;
		//第2個字
		idx = get5HangIdx(tgmm.substring(1), false);
		fhcount[idx] += 1;
		
		//日
		//取第1個字
		idx = get5HangIdx(tgdd.substring(0,1), true);
		fhcount[idx] += 1;
		//第2個字
		idx = get5HangIdx(tgdd.substring(1), false);
		fhcount[idx] += 1;
		
		//時
		//取第1個字
		idx = get5HangIdx(tghr.substring(0,1), true);
		fhcount[idx] += 1;
		//第2個字
		idx = get5HangIdx(tghr.substring(1), false);
		fhcount[idx] += 1;
		
		for(int i=0;i<sa.length;i++){
			sa[i] = "" + fhcount[i];
		}
		
		return sa;
	}
	
	/**
	 * Day stem position i selects sa5hang[i / 2]; for example, sasky10 position 5 gives
	 * sa5hang[2]. An unmatched stem leaves fivehang as it was.
	 */
	private void get5hangFmDD(){
		//依日干取得五行

		String[] sa = this.getResources().getStringArray(R.array.sa5hang);
		String[] sb = this.getResources().getStringArray(R.array.sasky10);
		
		String s = tgdd.substring(0, 1);
		int i;
		
		for(i=0;i<sb.length;i++){
			if (s.equals(sb[i])) break;
		}
		
		switch(i){
		case 0:
		case 1:
			this.fivehang = sa[0];
			break;
		case 2:
		case 3:
			this.fivehang = sa[1];
			break;
		case 4:
		case 5:
			this.fivehang = sa[2];
			break;
		case 6:
		case 7:
			this.fivehang = sa[3];
			break;
		case 8:
		case 9:
			this.fivehang = sa[4];
			break;
		}
	}
	
	/**
	 * Day pillar read straight from the spinners, with a remainder-of-4 leap test. t is y*5 + y/4
	 * + 10, plus a month offset, plus the day minus 1, where y is derived from the year as in
	 * calcDD. The kupzi60 index is then (t - 4) mod 60, shifted the same way as in calcYr. It
	 * returns false if any spinner is blank.
	 */
	private boolean calcDD_old(){
		String s;
		
		boolean rtnok = false;
		
		//年
		Spinner spinner = (Spinner) findViewById(R.id.spnyr);
		int idx = spinner.getSelectedItemPosition();
		if(idx == 0) return rtnok;
		s = (String) spinner.getSelectedItem();
		s = s.trim();
		
		int modeis0 = Integer.parseInt(s)%4;//except for 2100, etc.
		
		//2000年後加100
		if(s.startsWith("2")){//2000 to 2999
			s = s.substring(2);
			s = "1" + s;
		}else{//1900 to 1999
			s = s.substring(2);
		}
		int iyr = Integer.parseInt(s);
			
		int t = iyr * 5 + iyr/4 + 9 + 1;
		
		//月
		spinner = (Spinner) findViewById(R.id.spnmm);
		idx = spinner.getSelectedItemPosition();
		if(idx==0) return rtnok;

		switch(idx){
		case 1:
			if(modeis0 != 0) t += 1;//非閏年+1
			break;
		case 2:
			t += 31;
			if(modeis0 != 0) t += 1;//非閏年+1
			break;
		case 4:
			t += 31;
			break;
		case 5:
			t += 1;
			break;
		case 6:
			t += 32;
			break;
		case 7:
			t += 2;
			break;
		case 8:
			t += 33;
			break;
		case 9:
			t += 4;
			break;
		case 10:
			t += 34;
			break;
		case 11:
			t += 5;
			break;
		case 12:
			t += 35;
			break;
		}
		
		//日
		spinner = (Spinner) findViewById(R.id.spndd);
		idx = spinner.getSelectedItemPosition();
		if(idx == 0) return rtnok;
		
		t += (idx - 1);
		
		String[] sa = this.getResources().getStringArray(R.array.kupzi60);
		
		int modyr = t%60;
		if(modyr < 4) {
			modyr += 56;
		}else{
			modyr -= 4;
		}
		if(modyr < 0 || modyr > sa.length - 1) return rtnok;
		
		tgdd = sa[modyr];
		
		rtnok = true;
		
		return rtnok;
	}
	
	/**
	 * Shows the help layout. The cancel button only closes the dialog; the exit button finishes
	 * this activity and then ends the whole process with System.exit(0).
	 */
	public void showDialogHelp(){
        View content = getLayoutInflater().inflate(R.layout.help, (ViewGroup) findViewById(R.id.llhelp));
        new AlertDialog.Builder(this)
        	.setView(content)
        	.setIcon(R.drawable.logoagecalc)
        	.setTitle(getString(R.string.app_name))
        	.setPositiveButton(getString(R.string.cancel), null)
        	.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener(){
        			public void onClick(DialogInterface dialog, int which){
        				finish();
        				System.exit(0);
        			}
           	      })
        	.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Day pillar from a running count t = y*5 + y/4 + 9, plus a month offset, plus the day. y is
	 * the year's last two digits, plus 100 for years starting with 2. t mod 60, with 0 read as 60,
	 * is a 1-based kupzi60 position. Example: y 0, month 3, day 1 gives t = 10 and tgdd =
	 * kupzi60[9]. It reads the rolled-over idx_ fields, so an hour-24 birth uses the next day.
	 */
	private boolean calcDD(){
		String s;
		
		//年
		String[] saYear = this.getResources().getStringArray(R.array.sayr);
		
		s = saYear[idx_spnyr];
		// Leap years are those divisible by 4, except those divisible by 100 and not by 400
		// (modeis0 is 0 for a leap year); this only decides the January and February offsets below.
		int modeis0 = new GregorianCalendar().isLeapYear(Integer.parseInt(s)) ? 0 : 1;
		
		//2000年後加100
		if(s.startsWith("2")){//2000 to 2999
			// Example: a year ending in 05 that starts with 2 gives y = 105, while one starting
			// otherwise gives y = 5.
			s = s.substring(2);
			s = "1" + s;
		}else{//1900 to 1999
			s = s.substring(2);
		}
		int iyr = Integer.parseInt(s);
			
		int t = iyr * 5 + iyr/4 + 9;
		
		//月
		switch(idx_spnmon){
		// March has no case and adds nothing; January and February add one extra day when the year
		// is not a leap year.
		case 1:
			if(modeis0 != 0) t += 1;//非閏年+1
			break;
		case 2:
			t += 31;
			if(modeis0 != 0) t += 1;//非閏年+1
			break;
		case 4:
			t += 31;
			break;
		case 5:
			t += 1;
			break;
		case 6:
			t += 32;
			break;
		case 7:
			t += 2;
			break;
		case 8:
			t += 33;
			break;
		case 9:
			t += 4;
			break;
		case 10:
			t += 34;
			break;
		case 11:
			t += 5;
			break;
		case 12:
			t += 35;
			break;
		}
		
		//日
		
		t += idx_spnday;
		
		String[] sa = this.getResources().getStringArray(R.array.kupzi60);
		
		int modyr = t%60;
		// A remainder of 0 stands for the 60th entry, so subtracting 1 below always yields an
		// index from 0 to 59.
		if(modyr == 0) modyr = 60;
		
		tgdd = sa[modyr - 1];

		return true;
	}

	/**
	 * Hour pillar from the day stem in tgdd and idx_spnhr. For branch 0 the stem starts at 2n-1,
	 * reduced by 10 when it passes 10 and then made 0-based, where n is the 1-based day stem, so
	 * stems k and k+5 share a start: sa[0] starts at 0, sa[1] at 2, sa[5] at 0. Hour position p
	 * selects branch p/2, with 24 wrapping to 0, and the stem moves forward by the branch number,
	 * wrapped back below 10. It returns false, leaving tghr unchanged, if the day stem is not in
	 * sasky10.
	 */
	private boolean calcHr(){
		boolean rtnok = false;
		String[] saSky = this.getResources().getStringArray(R.array.sasky10);
		int idx_ddsky = -1;
		
		String s1 = tgdd.substring(0, 1);
		String[] saLand = this.getResources().getStringArray(R.array.saland12);
		
		for(int i=0;i<saSky.length;i++){
			if(s1.equals(saSky[i])){
				idx_ddsky = i+1;
				break;
			}
		}
		//由日干推出子時的時干
		if(idx_ddsky != -1){
			int idx_hrsky = idx_ddsky * 2 - 1;//乘以2,之後減1爲其起始
			if(idx_hrsky > 10) idx_hrsky -= 10;
			idx_hrsky--;
			
			switch (idx_spnhr) {
			case 1:
			case 24:
				tghr = saSky[idx_hrsky] + saLand[0];
				break;
			case 2:
			case 3:
				++idx_hrsky;
				if(idx_hrsky > 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[1];
				break;
			// Example: day stem sa[1] starts at 2; hour position 5 adds 2, giving saSky[4] with
			// saLand[2].
			case 4:
			case 5:
				idx_hrsky += 2;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[2];
				break;
			case 6:
			case 7:
				idx_hrsky += 3;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[3];
				break;
			case 8:
			case 9:
				idx_hrsky += 4;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[4];
				break;
			case 10:
			case 11:
				idx_hrsky += 5;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[5];
				break;
			case 12:
			case 13:
				idx_hrsky += 6;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[6];
				break;
			case 14:
			case 15:
				idx_hrsky += 7;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[7];
				break;
			case 16:
			case 17:
				idx_hrsky += 8;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[8];
				break;
			case 18:
			case 19:
				idx_hrsky += 9;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[9];
				break;
			case 20:
			case 21:
				idx_hrsky += 10;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[10];
				break;
			case 22:
			case 23:
				idx_hrsky += 11;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				if(idx_hrsky >= 10) idx_hrsky -= 10;
				tghr = saSky[idx_hrsky] + saLand[11];
				break;
			}
			rtnok = true;
		}
		
		return rtnok;
	}
	
	/**
	 * Age in whole years against the date stored in onCreate, taken from the spinner text as
	 * picked rather than from the rolled-over fields. It also records birthmm and birthdd for the
	 * sign; a blank spinner returns early and leaves age as it was.
	 */
	private void calcAge(){
		//calc the age by the current date
		String s;
		
		Spinner spinner = (Spinner) findViewById(R.id.spnyr);
		int idx = spinner.getSelectedItemPosition();
		if(idx == 0) return;

		s = (String) spinner.getSelectedItem();
		s = s.trim();
		
		int iyr = cyr - Integer.parseInt(s);//年的差異
		
		spinner = (Spinner) findViewById(R.id.spnmm);
		idx = spinner.getSelectedItemPosition();
		if(idx == 0) return;
		
		birthmm = idx;
		s = (String) spinner.getSelectedItem();
		s = s.trim();
				
		int imm = cmm - Integer.parseInt(s);//月的差異
		
		spinner = (Spinner) findViewById(R.id.spndd);
		idx = spinner.getSelectedItemPosition();
		if(idx == 0) return;
		
		birthdd = idx;
		s = (String) spinner.getSelectedItem();
		s = s.trim();
		
		int idd = cdd - Integer.parseInt(s);//日的差異
		
		// The year difference drops by one while this year's birthday is still ahead: a negative
		// month difference, or the same month with the day still to come. Example: born month 5
		// day 10, checked on month 5 day 9, gives iyr - 1.
		if(imm == 0){
			if(idd >= 0){//生日已過
				age = iyr;
			}else{//生日未過,減少一歲
				age = iyr - 1;
			}
		}else if(imm > 0){
			age = iyr;
		}else{//imm < 0
			age = iyr - 1;
		}
	}

}
