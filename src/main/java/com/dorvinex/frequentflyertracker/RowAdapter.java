/*
 * Turns each LoyaltyProgram into a list row by inflating item_layout and filling in the name,
 * number, description and logo. Rows are found by position in programList, which is the same list
 * the superclass adds to and removes from, so changes made through the adapter show up on the next
 * redraw.
 */
package com.dorvinex.frequentflyertracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RowAdapter extends ArrayAdapter<LoyaltyProgram> {
    private final Context context;
    private final List<LoyaltyProgram> programList;

    public RowAdapter(Context context, List<LoyaltyProgram> programList) {
        super(context, R.layout.item_layout, programList);
        this.context = context;
        this.programList = programList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call and convertView is not reused.
        View rowView = inflater.inflate(R.layout.item_layout, parent, false);
        ImageView logoView = (ImageView) rowView.findViewById(R.id.fflogo);
        TextView labelView = (TextView) rowView.findViewById(R.id.ffname);
        TextView valueView = (TextView) rowView.findViewById(R.id.ffnumber);
        TextView descView = (TextView) rowView.findViewById(R.id.desc);
        labelView.setText(programList.get(position).getlName());
        valueView.setText(programList.get(position).getlNumber());
        descView.setText(programList.get(position).getlDescription());
        // The logo is whatever drawable the program's getlLogo returns.
        logoView.setImageDrawable(programList.get(position).getlLogo());

        return rowView;
    }
}
