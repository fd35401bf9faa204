/*
 * Tests the two mail forms and the about and contact pages. send fills the subject and message,
 * presses send, requires the form to finish, and returns the mail Intent. SendMail takes a shop
 * name from its starting Intent, shows it, and puts it before the subject; SendMail2 sends the
 * typed text as it is.
 */
package com.ixsarix.macaushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class MailAndAboutTest {

	/**
	 * Returns the next Intent the form started, for the caller to check action, scheme and extras.
	 */
	private static Intent send(Activity a, String subject, String message) {
		((EditText) a.findViewById(R.id.editTextSubject)).setText(subject);
		((EditText) a.findViewById(R.id.editTextMessage)).setText(message);
		a.findViewById(R.id.buttonSend).performClick();
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void reportingAShopMailsItsNameBeforeTheSubject() {
		Intent start = new Intent().putExtra("shopname", "金龍酒樓");
		SendMail a = Robolectric.buildActivity(SendMail.class, start).setup().get();
		assertEquals("金龍酒樓", ((TextView) a.findViewById(R.id.nametv)).getText().toString());
		Intent mail = send(a, "地址有誤", "已搬遷");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// The subject is the shop name, a colon and a space, then the typed subject.
		assertEquals("金龍酒樓: 地址有誤", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("已搬遷", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackMailsTheTypedSubjectAndMessage() {
		SendMail2 a = Robolectric.buildActivity(SendMail2.class).setup().get();
		Intent mail = send(a, "建議", "很好用");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("建議", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("很好用", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutAndContactPagesOpenAndBackLeaves() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		// Tapping back_index finishes the page.
		Ui.tap(about.findViewById(R.id.back_index));
		assertTrue(about.isFinishing());

		ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
		String mail = ((TextView) contact.findViewById(R.id.contactus)).getText().toString();
		String page = ((TextView) contact.findViewById(R.id.facebook)).getText().toString();
		// The address and page are checked only loosely, for an @ sign and a facebook.com/ path,
		// and are printed on failure.
		assertTrue(mail, mail.contains("@"));
		assertTrue(page, page.contains("facebook.com/"));
		Ui.tap(contact.findViewById(R.id.back_index));
		assertTrue(contact.isFinishing());
	}
}
