// Stand-in for Qt's host activity (outside code, not rebuilt): a plain Activity that loads no Qt.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
