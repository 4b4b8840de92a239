/*
 * Turns the receipt list into rows of the receipt_list_item layout using data binding. Each row
 * keeps its binding as the view tag. A recycled row gets the new receipt pushed into its existing
 * PaymentReceiptsListItemViewModel, while a new row is inflated and given a fresh one.
 */
package com.sytevel.common.paymentreceiptscreen;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.databinding.ReceiptListItemBinding;

import java.util.ArrayList;

/** Adapter for the list of payment receipts.
 *
 */
public class PaymentReceiptsListItemAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the receipts; positions and the item count refer to this list.
     */
    private ArrayList<PaymentReceiptsListItemModel> items = new ArrayList<>();
    /**
     * Created from the parent's context for the first row that must be inflated, then reused.
     */
    private LayoutInflater inflater = null;
    private ControllerActivity controllerActivity; 
    
    /** Creates a new instance of PaymentReceiptsListItemAdapter.
     *
     * @param listItems the list of receipts to be displayed
     * @param controllerActivity the main ControllerActivity instance for this application
     */
    public PaymentReceiptsListItemAdapter(ArrayList<PaymentReceiptsListItemModel> listItems, ControllerActivity controllerActivity) {
        items.addAll(listItems);
        this.controllerActivity = controllerActivity;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public PaymentReceiptsListItemModel getItem(int pos) {
        return items.get(pos);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids stay tied to a receipt only while the list does
        // not change.
        return pos;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	PaymentReceiptsListItemModel model = items.get(position);
       	ReceiptListItemBinding binding;
    	
        if (convertView != null) {
            // Every row this adapter creates carries its binding as the tag, so a recycled view is
            // rebound without inflating again.
            binding = (ReceiptListItemBinding) convertView.getTag();
            binding.getViewModel().setModel(model);
        } else {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            // The row is not attached here; the list view adds the returned view itself.
            binding = DataBindingUtil.inflate(inflater, R.layout.receipt_list_item, parent, false);
            binding.setViewModel(new PaymentReceiptsListItemViewModel(controllerActivity, model));
            convertView = binding.getRoot();
            convertView.setTag(binding);            
        }
        
        return convertView;
    }    
}
