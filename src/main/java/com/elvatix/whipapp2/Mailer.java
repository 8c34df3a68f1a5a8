/*
 * Opens a plain-text ACTION_SEND. The subject is the app name plus mail_subject, and the body is
 * body_message plus WhipActivity.APP_LINK, each pair joined by SPACE.
 */
package com.elvatix.whipapp2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

public class Mailer {

    public static final String SPACE = " ";

    public static void sendMail(Context ctx) {
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                getMailSubject(ctx));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getMailBody(ctx));

        // Any app accepting plain-text ACTION_SEND can handle this. If none is installed,
        // startActivity throws ActivityNotFoundException.
        emailIntent.setType("text/plain");
        ctx.startActivity(emailIntent);
    }

    private static String getMailSubject(Context ctx) {
        Resources r = ctx.getResources();
        return r.getString(R.string.app_name) + Mailer.SPACE + r.getString(R.string.mail_subject);
    }

    private static String getMailBody(Context ctx) {
        return ctx.getResources().getString(R.string.body_message) + Mailer.SPACE + WhipActivity.APP_LINK;
    }

}
