/*
 * Renders a String list in a Spinner. getView draws the closed selection and getDropDownView draws
 * the open rows, and both go through getCustomView with the custom_spinner layout. Each call
 * builds a fresh TextView row from the string at the given position.
 */
package durian.intechvalue.com.adap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import durian.intechvalue.com.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String>{
    /**
     * The same list object that is handed to ArrayAdapter, read by position when rows are drawn.
     */
    private ArrayList<String> CaneYearName;
    /**
     * textViewResourceId goes only to ArrayAdapter, because the rows are inflated from
     * custom_spinner instead.
     */
    public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        CaneYearName = objects;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    // Both the selected view and the drop-down rows use the same layout
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates a new view on every call and ignores convertView, so no row is recycled.
        // Passing false applies the parent's layout params without attaching the view.
        View v = inflater.inflate(R.layout.custom_spinner, parent, false);
        TextView label = (TextView) v.findViewById(R.id.tv_spinnervalue);
        // Reads the stored list directly, so position must be within its size.
        label.setText(CaneYearName.get(position));
        return v;
    }
}
