/*
 * Estimates a due date from the Ethiopian-calendar date of the last menstrual period (LMP) typed
 * into three fields, and shows it with how far along the pregnancy is. A click on the calculate
 * button parses the fields into an Ethiopic date, adds 280 days and compares against today in the
 * same calendar. It then writes either the result or a red message into the text views, with
 * currentmonth formatting the due date by month name. Inputs and shown results are saved to the
 * "duedate" preferences after every click and reloaded in onCreate.
 */
package com.el.duedate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;
import org.joda.time.chrono.EthiopicChronology;

public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Joda's Ethiopic calendar builds both the entered date and today, so all comparisons and day
	 * counts happen in one 13-month calendar.
	 */
	private static Chronology chron_eth = EthiopicChronology.getInstance();
	//get the instance
	private LocalDate Due;
	/**
	 * Set on each click; Due and yddi must be assigned before currentmonth runs, since it reads
	 * them.
	 */
	LocalDate tdy,LMP;
	String yddi;
	Intent intent;
	private AlphaAnimation buttonclick;
	Button calculate;
	TextView Display;
	EditText txtDay, txtMonth, txtYear;
	TextView txtEDDEthio;
	CheckBox reminder;
	Context context;
	CardView card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fades from fully opaque to 20% opacity and is replayed on the button as click feedback.
		buttonclick= new AlphaAnimation(1F, 0.2F);



		Toolbar toolbar = findViewById(R.id.duedate_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle("የወሊድ ቀን ማስያ");//set title as Due date

		txtDay = findViewById(R.id.day);
		txtMonth = findViewById(R.id.month);
		txtYear = findViewById(R.id.year);
		txtEDDEthio=findViewById(R.id.duedate);
		Display=findViewById(R.id.display);
		card = findViewById(R.id.card_view3);
		final Button calculate=findViewById(R.id.calculate);

		// Restores the inputs and last results saved by the click handler; each key must match the
		// one it is written under there, and an empty string is shown before the first save.
		SharedPreferences sharedPref = getSharedPreferences("duedate", MODE_PRIVATE);
		String duedate = sharedPref.getString("DD", "");
		txtEDDEthio.setText(duedate);
		String days=  sharedPref.getString("dy", "");
		txtDay.setText(days);
		String months=  sharedPref.getString("mnth", "");
		txtMonth.setText(months);
		String years=  sharedPref.getString("yr", "");
		txtYear.setText(years);
		String howlong=  sharedPref.getString("hwlng", "");
		Display.setText(howlong);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);


		calculate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(buttonclick);
				try {
					tdy = LocalDate.now(chron_eth);
					LMP = getEnteredEthiopianDate().toLocalDate();
					yddi="የምትወልጂበት ቀን";
					// plusDays rolls over Ethiopic months and years, including the short 13th
					// month.
					Due= LMP.plusDays(280) ;//adding the gestational period

					// An LMP equal to today or later is not before today, so it falls to the
					// not-yet branch; a due date equal to today still counts as current.
					if (LMP.isBefore(tdy)){ //check if the LMP is before todays edate or not
						if (Due.isBefore(tdy)){
							Display.setText("");
							card.setVisibility(View.GONE);
							txtEDDEthio.setText("ባስገባሽው ቀን መሰረት እስካሁን መውለድ አለብሽ::ያ ካልሆነ እባክሽ አካባቢሽ ወዳለ የጤና ተቋም ሂጂ::");//the due date has already passed
							txtEDDEthio.setTextColor(Color.RED);

						}
						else
						{ //if its not, calculate the age in days, and convert to weeks and monthes
							// Months are fixed 30-day blocks and the remainder splits into weeks
							// and days, e.g. 100 days gives 3 months, 10 left over, so 1 week and
							// 3 days.
							int i = Days.daysBetween(LMP, tdy).getDays();
							int month =i/30;
							int o =i%30;
							int week=o/7;
							int day=o%7;

							card.setVisibility(View.VISIBLE);
							Display.setText( " ዛሬ  "+Integer.toString(month)+"  ወር፣ "+Integer.toString(week) + "  ሳምንት፣ ከ "+Integer.toString(day)+ "  ቀን ሆኖሻል::");
							currentmonth();
							// Resets the colour that an earlier error or overdue result may have
							// left red.
							txtEDDEthio.setTextColor(Color.BLACK);
						}
					}
					else
					{
						Display.setText("ገና አላረገሽም");
						currentmonth();
						card.setVisibility(View.VISIBLE);
						txtEDDEthio.setTextColor(Color.BLACK);
					}
				} catch (IllegalFieldValueException | NumberFormatException i) {

					// Empty or non-numeric fields throw NumberFormatException in the parse; a day
					// or month outside the Ethiopic range, such as month 14, throws
					// IllegalFieldValueException from the DateTime constructor.
					txtEDDEthio.setText("እባክሽ ትክክለኛ ቀን፣ ወርና ዓመተ ምህረት ማስገባትሽን አረጋግጪ：：");
					txtEDDEthio.setTextColor(Color.RED);
					Display.setText("");
					card.setVisibility(View.GONE);

				}

				// Runs after both success and failure, so whatever the views now show, error text
				// included, is what the next launch restores.
				SharedPreferences sharedPref = getSharedPreferences("duedate", MODE_PRIVATE);
				final SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("DD", txtEDDEthio.getText().toString());
				editor.putString("dy", txtDay.getText().toString());
				editor.putString("mnth", txtMonth.getText().toString());
				editor.putString("yr", txtYear.getText().toString());
				editor.putString("hwlng", Display.getText().toString());
				editor.apply();

			}

		});
	}

	/**
	 * Builds midnight of the typed date in the Ethiopic calendar; empty, non-numeric or
	 * out-of-range input throws, and the click handler catches it.
	 */
	private DateTime getEnteredEthiopianDate() {
		int ethioDay = Integer.parseInt(txtDay.getText().toString());
		int ethioMonth = Integer.parseInt(txtMonth.getText().toString());
		int ethioYear = Integer.parseInt(txtYear.getText().toString());
		return new DateTime(ethioYear, ethioMonth, ethioDay, 0, 0, 0, 0, chron_eth);
	}


	/**
	 * Month numbers 1 to 13 map in order to the Ethiopic month names, ending with the five- or
	 * six-day thirteenth month, and the label, name, day and year go into the result view.
	 */
	private void currentmonth( ){
		if (Due.getMonthOfYear()==1){
			txtEDDEthio.setText(yddi+": " + "መስከረም"+ " " + Due.getDayOfMonth() +", "+Due.getYear());

		}
		else if (Due.getMonthOfYear()==2){
			txtEDDEthio.setText(yddi+": " + "ጥቅምት"+ " " + Due.getDayOfMonth() +", "+Due.getYear());

		}
		else if (Due.getMonthOfYear()==3){
			txtEDDEthio.setText(yddi+": " + "ህዳር"+ " " + Due.getDayOfMonth() +", "+Due.getYear());

		}
		else if (Due.getMonthOfYear()==4){
			txtEDDEthio.setText(yddi+": " + "ታህሳስ"+ " " + Due.getDayOfMonth() +", "+Due.getYear());

		}
		else if (Due.getMonthOfYear()==5){
			txtEDDEthio.setText(yddi+": " + "ጥር"+ " " + Due.getDayOfMonth()+", " + Due.getYear() );

		}
		else if (Due.getMonthOfYear()==6){
			txtEDDEthio.setText(yddi+": "+"የካቲት"+ " " + Due.getDayOfMonth() +", "+Due.getYear() );

		}
		else if (Due.getMonthOfYear()==7){
			txtEDDEthio.setText(yddi+": "+"መጋቢት"+ " " + Due.getDayOfMonth()+", "+Due.getYear() );

		}
		else if (Due.getMonthOfYear()==8){
			txtEDDEthio.setText(yddi+": "+"ሚያዝያ" + " " + Due.getDayOfMonth()+", "+Due.getYear());

		}
		else if (Due.getMonthOfYear()==9){
			txtEDDEthio.setText(yddi+": "+"ግንቦት"+ " " + Due.getDayOfMonth() +", "+Due.getYear() );

		}
		else if (Due.getMonthOfYear()==10){
			txtEDDEthio.setText(yddi+": "+"ሰኔ"+ " " + Due.getDayOfMonth() +", "+Due.getYear());

		}
		else if (Due.getMonthOfYear()==11){
			txtEDDEthio.setText(yddi+": "+"ሀምሌ"+ " " + Due.getDayOfMonth() +", "+Due.getYear() );




		}
		else if (Due.getMonthOfYear()==12){
			txtEDDEthio.setText(yddi+": "+"ነሃሴ"+ " " + Due.getDayOfMonth() +", "+Due.getYear() );

		}
		else if (Due.getMonthOfYear()==13){

			txtEDDEthio.setText(yddi+": "+"ጳጉሜ"+ " " + Due.getDayOfMonth() +", "+Due.getYear());
		}
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// Back first closes an open drawer and only leaves the activity when the drawer is already
		// closed.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {


		int id = item.getItemId();


		// Each known menu id starts an outside app or the about screen; any other id just closes
		// the drawer.
		if (id == R.id.likeus) {

			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://page.example/"));
			startActivity(browserIntent);

		} else if (id == R.id.contactus) {
			// ACTION_SENDTO with a mailto URI limits the chooser to email apps, with subject and
			// body prefilled.
			Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", "support@mail.example", null));
			Email.putExtra(Intent.EXTRA_SUBJECT, "Concerning your app");
			Email.putExtra(Intent.EXTRA_TEXT, "message");
			startActivity(Intent.createChooser(Email, "choose an emal client"));
		} else if (id == R.id.aboutus) {
			Intent i = new Intent(MainActivity.this, abouttheapp.class);
			startActivity(i);

		}
		else if(id==R.id.rateus){
			Intent rateus=new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.el.duedate"));

			startActivity(rateus);

		}
		else{

			DrawerLayout drawer = findViewById(R.id.drawer_layout);
			drawer.closeDrawer(GravityCompat.START);
		}

		// Returning true marks the tapped item as handled and selected.
		return true;
	}

}
