/*
 * Empty Activity subclass that adds no behavior beyond what Activity provides.
 */
package com.belvilio.mmutils.act;

import android.app.Activity;

public class MainActivity extends Activity {
}
