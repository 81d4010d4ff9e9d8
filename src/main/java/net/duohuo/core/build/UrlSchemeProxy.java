/*
 * Builds view intents whose URI is the app's package name, then "://", then a scheme name, and
 * starts them from the given context. Each factory returns a fresh builder, and extras are added
 * by chained calls before go or goForResult.
 */
package net.duohuo.core.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlSchemeProxy {

    public static AtFans atFans(Context context) {
        return new AtFans(context);
    }

    public static Scheme login(Context context) {
        return new Scheme(context, "login");
    }

    public static class Scheme {

        final Context context;
        final Intent intent;

        Scheme(Context context, String name) {
            this.context = context;
            this.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getPackageName() + "://" + name));
        }

        public void go() {
            context.startActivity(intent);
        }

        /**
         * Needs an Activity context; any other Context fails the cast.
         */
        public void goForResult(int requestCode) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static class AtFans extends Scheme {

        AtFans(Context context) {
            super(context, "atFans");
        }

        /**
         * Returns this so calls chain, e.g. atFans(ctx).user_id("7").go().
         */
        public AtFans user_id(String userId) {
            intent.putExtra("user_id", userId);
            return this;
        }
    }
}
