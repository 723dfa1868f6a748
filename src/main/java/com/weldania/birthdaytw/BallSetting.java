/*
 * Settings screen that checks a ball count and a maximum ball number and hands them back to the
 * activity that launched it. Save checks both fields in order; on success it returns them as
 * strings in a Bundle under the extra "setting" with RESULT_OK. Cancel returns RESULT_CANCELED
 * with no data.
 */
package com.weldania.birthdaytw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class BallSetting extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window w = this.getWindow();
		// The icon feature must be requested before setContentView, and its drawable can only be
		// set once the layout exists, hence this order.
		w.requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.setting);
		w.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.logo48);

		ImageButton btnDraw = (ImageButton) this.findViewById(R.id.save);
		btnDraw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText etNoBalls = (EditText) BallSetting.this.findViewById(R.id.noBalls);
				String sNoBalls = etNoBalls.getText().toString();
				sNoBalls = sNoBalls.trim();
				// Trimmed input that is empty or starts with a minus sign is rejected; a leading
				// zero is caught next, so "0" and "05" both fail.
				if (sNoBalls.equals("") || sNoBalls.charAt(0) == '-') {
					Toast.makeText(getApplicationContext(), "No of balls must >0",
					                Toast.LENGTH_LONG).show();
				} else if (sNoBalls.charAt(0) == '0') {
					Toast.makeText(getApplicationContext(), "Cannot start with 0",
					                Toast.LENGTH_SHORT).show();
				} else {
					EditText etMaxNo = (EditText) BallSetting.this.findViewById(R.id.maxNo);
					String sMaxNo = etMaxNo.getText().toString();
					sMaxNo = sMaxNo.trim();

					if (sMaxNo.equals("")) {
						Toast.makeText(getApplicationContext(), "Total No of Balls is empty",
						                Toast.LENGTH_SHORT).show();
					} else if (sMaxNo.charAt(0) == '0') {
						Toast.makeText(getApplicationContext(), "Cannot start with 0",
						                Toast.LENGTH_SHORT).show();
					} else if (sMaxNo.equals("1") || (Integer.parseInt(sMaxNo) <= Integer.parseInt(sNoBalls))) {
						Toast.makeText(getApplicationContext(), "Max-Ball-No must > No-of-ball",
						                Toast.LENGTH_LONG).show();
					} else {
						// The receiver must read the values by these same key names.
						Bundle b = new Bundle();
						b.putString("noBalls", sNoBalls);
						b.putString("maxNo", sMaxNo);
						Intent it = new Intent();
						it.putExtra("setting", b);
						setResult(RESULT_OK, it);
						finish();
					}
				}
			}
		});

		ImageButton btnCancel = (ImageButton) this.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BallSetting.this.setResult(RESULT_CANCELED);
				BallSetting.this.finish();
			}
		});
	}

}
