/*
 * Nests a Builder that extends the platform AlertDialog.Builder and only forwards its context,
 * adding no behaviour.
 */
package com.ixdetro.picasso.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class CustomAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
