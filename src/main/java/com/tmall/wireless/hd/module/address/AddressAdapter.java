/*
 * Supplies the rows of an address list. It keeps its own list of DeliveryInfo and reads that list,
 * not the one held by ArrayAdapter, for its count, items and views. Each change made through its
 * mutators ends with notifyDataSetChanged so the ListView redraws. Each row shows the address
 * text, a background and a default label. Before selectAddress or setSelectedId is called, the
 * default address is the highlighted row; afterwards, the row whose id matches selectedAddressId
 * is highlighted.
 */
package com.tmall.wireless.hd.module.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter<T> extends ArrayAdapter {
    protected LayoutInflater inflater;
    /**
     * May stay null when the adapter is built through the one-argument constructor; the add and
     * set methods create it on demand, and the readers treat null as an empty list.
     */
    private List<DeliveryInfo> addresses;

    private int selectedPosition = -1;
    /**
     * Stays false until selectAddress or setSelectedId runs; it switches getView from highlighting
     * the default address to highlighting the selected id, and nothing in this class turns it back
     * off.
     */
    boolean selectionActive = false;
    String selectedAddressId = null;

    public AddressAdapter(Context context) {
        this(context, null);
    }

    public AddressAdapter(Context context, List<DeliveryInfo> objects) {
        super(context, R.layout.tm_view_address, objects);
        this.addresses = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the entries' references into the adapter's own list, so the DeliveryInfo objects are
     * shared with the caller and edits made to them show after the next redraw; does nothing while
     * the adapter's list is null.
     */
    private void replaceAddresses(List<DeliveryInfo> objects) {
        if (addresses != null) {
            addresses.clear();
            if (objects != null) {
                addresses.addAll(objects);
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; returns null only when no
     * list exists.
     */
    public DeliveryInfo getAddress(int location) {
        return addresses != null ? addresses.get(location) : null;
    }

    public void selectAddress(int position, String id) {
        selectionActive = true;
        selectedAddressId = id;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void removeAddress(DeliveryInfo addr) {
        if (addresses != null) {
            addresses.remove(addr);
        }
        this.notifyDataSetChanged();
    }

    public void setSelectedId(String id) {
        selectionActive = true;
        selectedAddressId = id;
        notifyDataSetChanged();
    }

    /**
     * Always leaves the adapter with a non-null list, so replaceAddresses, which skips a null
     * list, copies the new entries; a null argument leaves the list empty.
     */
    public void setAddresses(List<DeliveryInfo> addresses) {
        if (this.addresses == null) {
            this.addresses = new ArrayList<DeliveryInfo>();
        }
        this.addresses.clear();
        this.replaceAddresses(addresses);
        notifyDataSetChanged();
    }

    /**
     * ArrayAdapter's add and remove are routed through the typed methods so they act on the
     * adapter's own list; anything other than a DeliveryInfo fails with ClassCastException.
     */
    @Override
    public void add(Object object) {
        addAddress((DeliveryInfo) object);
    }

    /**
     * Requires a non-null list and a position inside it; the flag is cleared on every entry before
     * being set on the chosen one, so only that entry ends up marked default.
     */
    public void setDefault(int position) {
        this.selectedPosition = position;
        for (DeliveryInfo addr : addresses) {
            if (addr.isDefault()) {
                addr.setDefault(false);
            }
        }
        DeliveryInfo addr = addresses.get(position);
        addr.setDefault(true);
        notifyDataSetChanged();
    }

    public void addAddress(DeliveryInfo addr) {
        if (addresses == null) {
            addresses = new ArrayList<DeliveryInfo>();
        }
        addresses.add(addr);
        notifyDataSetChanged();
    }

    /**
     * Overridden together with getItem because the list passed to super can differ from the one
     * kept here once addAddress or setAddresses creates a new list.
     */
    @Override
    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return getAddress(arg0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder viewHolder = null;
        // Rows are recycled: a new row is inflated once and its child views are cached in a holder
        // stored as the tag, so a reused convertView only needs its text and background reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tm_view_address, parent,
                    false);
            viewHolder = new AddressViewHolder(this);
            viewHolder.itemLayout = (View) convertView
                    .findViewById(R.id.adderss_item_layout);
            viewHolder.addressText = (TextView) convertView
                    .findViewById(R.id.address_textview);
            viewHolder.defaultText = (TextView) convertView
                    .findViewById(R.id.textView_default);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }

        DeliveryInfo address = getAddress(position);
        if (address != null) {
            address.getDistrict();
            // Builds the first line from district, street and detail address: district "A", street
            // "B" and detail "C" give "A B C", and with the street missing "A C"; the leading
            // space left when the district is missing is removed by the trim below.
            String area = new String();
            // parts that are missing or hold the text "null" are skipped
            if (address.getDistrict() != null
                    && !address.getDistrict().trim().equalsIgnoreCase("null")) {
                area = area + address.getDistrict().trim();
            }
            if (address.getStreet() != null
                    && !address.getStreet().trim().equalsIgnoreCase("null")) {
                area = area + " " + address.getStreet();
            }
            String fullArea = address.getDetailAddress() != null
                    && !address.getDetailAddress().trim().equalsIgnoreCase("null")
                    ? area + " " + address.getDetailAddress() : area;

            // The following lines hold the city, then the name and postcode separated by a space,
            // then the phone.
            StringBuffer addressString = new StringBuffer(
                    fullArea.trim())
                    .append("\n" + address.getCity()).append("\n")
                    .append(address.name).append(" " + address.postcode)
                    .append("\n").append(address.phone);

            viewHolder.addressText.setText(addressString);

            // Both branches set the background and the label visibility every time, since a
            // recycled row still carries the state of the row it showed before.
            if (this.selectionActive) {
                if (this.selectedAddressId != null
                        && this.selectedAddressId
                        .equalsIgnoreCase(address.getId())) {
                    // Updates the stored position from the row actually drawn for the matched id.
                    this.selectedPosition = position;
                    viewHolder.itemLayout
                            .setBackgroundResource(R.drawable.tm_address_item_bg_selected);
                } else {
                    viewHolder.itemLayout
                            .setBackgroundResource(R.drawable.tmall_address_box_bg);
                }

                if (address.isDefault()) {
                    viewHolder.defaultText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so a row has the same
                    // layout whether or not it is the default.
                    viewHolder.defaultText.setVisibility(View.INVISIBLE);
                }
            } else {
                if (address.isDefault()) {
                    viewHolder.itemLayout
                            .setBackgroundResource(R.drawable.tm_address_item_bg_selected);
                    viewHolder.defaultText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.itemLayout
                            .setBackgroundResource(R.drawable.tmall_address_box_bg);
                    viewHolder.defaultText.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    @Override
    public void remove(Object object) {
        removeAddress((DeliveryInfo) object);
    }

}
