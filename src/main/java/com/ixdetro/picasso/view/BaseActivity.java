/*
 * A common activity base with no behaviour of its own; HomeActivity extends it.
 */
package com.ixdetro.picasso.view;

import android.app.Activity;

public class BaseActivity extends Activity {
}
