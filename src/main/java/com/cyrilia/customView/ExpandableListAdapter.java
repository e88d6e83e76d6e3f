package com.cyrilia.customView;

/**
 * Tipo del campo listAdapter di VipCardActivity (mai creato dal codice).
 */
public interface ExpandableListAdapter extends android.widget.ExpandableListAdapter {
}
