// Stand-in for the codbking DatePicker (com.codbking.widget, not served by the registry): a working
// date picker dialog with year, month and day wheels.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
