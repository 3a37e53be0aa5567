/*
 * Sets a ListView's height to the sum of its items' measured heights plus the dividers, so the
 * list shows every item without scrolling inside it.
 */
package com.miveria.technovision;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	/**** Method for Setting the Height of the ListView dynamically
		 **** to the total height of its items. ****/
	    public static void setListViewHeightBasedOnChildren(ListView listView) {
	        ListAdapter listAdapter = listView.getAdapter();
	        if (listAdapter == null) 
	        {
	            return;
	        }

	        // Items are measured no wider than the list, with unlimited height.
	        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
	        int totalHeight = 0;
	        View view = null;
	        for (int i = 0; i < listAdapter.getCount(); i++) 
	        {
	            view = listAdapter.getView(i, null, listView);
	            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	            totalHeight += view.getMeasuredHeight();
	        }
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        // Dividers fall only between items. For example, three 40px items with a 2px divider
	        // give 120 + 2×2 = 124; an empty adapter gives 0.
	        params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
	        listView.setLayoutParams(params);
	        listView.requestLayout();
	    }
	
}
