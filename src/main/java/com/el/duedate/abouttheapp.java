package com.el.duedate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The About screen that the drawer's "About us" row starts.
 */
public class abouttheapp extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abouttheapp);
	}
}
