/*
 * Settings screen for sending logs to Telegram, holding a chat ID, two method-name lists and four
 * checkboxes for request types. onCreate builds the toolbar, finds the fields and fills them from
 * the default preferences file through CTPrefManager; onClickSubmit writes them back under the
 * same TG keys. onClickFindID and onClickJoin open Telegram bot links through IntentLauncher.
 */
package com.miraren.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.layout.EdgeToEdgeHelper;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;

import launcher.IntentLauncher;

public class LogToTelegramActivity extends androidx.appcompat.app.AppCompatActivity {

	/**
	 * These views are found in onCreate, and the click methods read them, so onCreate must have
	 * run before any click.
	 */
	public EditText chatIdField;
	public EditText logMethodsField;
	public EditText noLogMethodsField;
	public CheckBox wishCheck;
	public CheckBox relationLengthCheck;
	public CheckBox getCheck;
	public CheckBox postCheck;

	/**
	 * Shows a snackbar that stays until it is dismissed and tells the user to start the info bot
	 * to get their chat ID. Its Go action opens that bot.
	 */
	public void onClickFindID(View view){
		Snackbar snackbar = Snackbar.make(findViewById(R.id.layout_root),
				"Open Bot and type '/start' to get your Chat ID.",
				Snackbar.LENGTH_INDEFINITE);
		snackbar.setAction("Go", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new IntentLauncher(LogToTelegramActivity.this).openUrl("http://t.me/userinfobot");
			}
		});
		snackbar.show();
	}
	public void onClickJoin(View view){
		// The bot link is built from the app_name string resource followed by _bot, so changing
		// that resource changes which bot opens.
		String url = "http://t.me/" + getResources().getString(R.string.app_name) + "_bot";
		new IntentLauncher(this).openUrl(url);
	}
	/**
	 * Saves the trimmed chat ID, the two trimmed method lists and the four checkbox states through
	 * setPref, each applied separately. An empty chat ID is stored as an empty string.
	 */
	public void onClickSubmit(View view){
		CTPrefManager prefManager = new CTPrefManager();
		String chatId = chatIdField.getText().toString().trim();
		prefManager.setPref(chatId, "TGChatID");
		prefManager.setPref(wishCheck.isChecked(), "TGLogWish");
		prefManager.setPref(relationLengthCheck.isChecked(), "TGLogRelationLength");
		prefManager.setPref(getCheck.isChecked(), "TGLogGet");
		prefManager.setPref(postCheck.isChecked(), "TGLogPost");
		prefManager.setPref(logMethodsField.getText().toString().trim(), "TGLogMethods");
		prefManager.setPref(noLogMethodsField.getText().toString().trim(), "TGNoLogMethods");
		PreferenceSingleton.getInstance();
		Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_to_telegram);
		EdgeToEdgeHelper.enable(this);

		final MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
		TextView toolbarTitle = (TextView) findViewById(R.id.text_view_toolbar_title);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().show();
		}
		// The back icon is set after setSupportActionBar, and LogBackClickListener handles
		// navigation.
		toolbar.setNavigationIcon(R.drawable.btn_back);
		toolbar.setNavigationOnClickListener(new LogBackClickListener(this));
		toolbarTitle.setText(CTLangManager.getInstance().translate("Log To Telegram"));

		TextView linkLabel = (TextView) findViewById(R.id.lbl_link);
		// The label includes the app name from AppUtils.getAppName.
		linkLabel.setText("To Receive Logs, first Open " + AppUtils.getAppName(this) + " Page on Telegram and Click Start");

		chatIdField = (EditText) findViewById(R.id.et_chat_id);
		logMethodsField = (EditText) findViewById(R.id.et_log_function);
		noLogMethodsField = (EditText) findViewById(R.id.et_no_log_function);
		wishCheck = (CheckBox) findViewById(R.id.chk_dont_log_wish_req);
		relationLengthCheck = (CheckBox) findViewById(R.id.chk_dont_log_relation_length);
		getCheck = (CheckBox) findViewById(R.id.chk_log_get_req);
		postCheck = (CheckBox) findViewById(R.id.chk_log_post_req);

		// The defaults turn get and post logging on and wish and relation-length logging off, and
		// leave the text fields empty. The casts rely on getPref returning the default's type, so
		// a key stored with another type throws instead.
		CTPrefManager prefManager = new CTPrefManager();
		String chatId = (String) prefManager.getPref("", "TGChatID");
		boolean logWish = (boolean) prefManager.getPref(false, "TGLogWish");
		boolean logRelationLength = (boolean) prefManager.getPref(false, "TGLogRelationLength");
		boolean logGet = (boolean) prefManager.getPref(true, "TGLogGet");
		boolean logPost = (boolean) prefManager.getPref(true, "TGLogPost");
		String logMethods = (String) prefManager.getPref("", "TGLogMethods");
		String noLogMethods = (String) prefManager.getPref("", "TGNoLogMethods");
		wishCheck.setChecked(logWish);
		relationLengthCheck.setChecked(logRelationLength);
		wishCheck.setChecked(logWish);
		getCheck.setChecked(logGet);
		postCheck.setChecked(logPost);
		logMethodsField.setText(logMethods);
		noLogMethodsField.setText(noLogMethods);

		// The chat ID field is filled only when a stored ID exists; otherwise it stays as the
		// layout set it.
		if(chatId.length() > 0){
			chatIdField.setText(chatId);
		}
	}
}
