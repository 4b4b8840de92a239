/*
 * Shows a dialog for one scanned shopping item with its quantity and description, its price, a
 * struck-through pre-discount price, an optional advertisement image and the units of a
 * shopping-list entry still to scan. The constructor inflates the layout, finds the views and
 * calls bind once, so the labels reflect the item as it was at construction. Every dismissal runs
 * an internal listener first, which cancels the image load, removes the timer callback and reports
 * EVENT_DISMISSED to the workflow, and only then calls any listener set by callers.
 */
package com.sytevel.common.itempopup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.util.PicassoHelper;
import com.sytevel.myiscan.util.PriceFormatter;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.myiscan.workflowengine.domain.Workflow;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ItemPopup extends AlertDialog implements View.OnClickListener {
  /**
   * Handler and runnable pair that dismisses the dialog from a posted callback; disableTimer
   * removes any pending post of this runnable when the dialog closes.
   */
  private Handler mTimerHandler = new Handler();
  private Runnable mTimerRunnable = new Runnable() {
    @Override
    public void run() {
      dismiss();
    }
  };

  private View vImageFrame;
  private ImageView vAdvertisement;
  private ProgressBar vProgressBar;
  private TextView mProductNameAndCountLabel;
  private TextView mForPriceLabel;
  private TextView mPriceLabel;
  private TextView mItemsLeftLabel;

  /**
   * Both texts are read once, when the dialog is created; textItemsLeftMore is used as a
   * String.format pattern whose only argument is the remaining count.
   */
  private final String textItemsLeft1 = Translations.getTranslationText( TranslationCategory.ITEM_POPUP, TranslationItem.ITEMS_LEFT_1 );
  private final String textItemsLeftMore = Translations.getTranslationText( TranslationCategory.ITEM_POPUP, TranslationItem.ITEMS_LEFT_MORE );

  private Workflow workflow;
  private MDCShoppingItem item;
  private MDCShoppingListItemInformation shoppingListItem;
  private String url;

  /**
   * Holds the listener that callers pass to setOnDismissListener; the proxy below is the one
   * registered with the dialog, and it calls this listener last.
   */
  private DialogInterface.OnDismissListener realOnDismissListener = null;
  private final DialogInterface.OnDismissListener onDismissListenerProxy = new DialogInterface.OnDismissListener() {
    @Override
    public void onDismiss(DialogInterface dialog) {
      // Cancelling the request stops Picasso from delivering a late image or callback into a
      // dialog that has already closed.
      Picasso.with( getContext() ).cancelRequest( vAdvertisement );
      disableTimer();
      workflow.performAction( Event.EVENT_DISMISSED );

      if (realOnDismissListener != null) {
        realOnDismissListener.onDismiss( dialog );
      }
    }
  };

  public ItemPopup( @NonNull Context context, @NonNull Workflow workflow, @NonNull MDCShoppingItem item, @Nullable MDCShoppingListItemInformation shoppingListItem ) {
    super( context );
    View view = LayoutInflater.from( getContext() ).inflate( R.layout.item_popup_view, null );
    setView( view, 0, 0, 0, 0 );
    setContentView( R.layout.item_popup_view );
    // Registers the proxy with the base dialog; the override lets only this exact instance reach
    // super, so listeners set later are stored and forwarded instead of replacing the cleanup.
    setOnDismissListener( onDismissListenerProxy );
    setCanceledOnTouchOutside( true );

    this.workflow = workflow;
    this.shoppingListItem = shoppingListItem;
    this.item = item;

    vImageFrame = view.findViewById( R.id.image_frame );
    vAdvertisement = (ImageView) view.findViewById( R.id.iv_advertisement );
    vAdvertisement.setOnClickListener(this);
    vProgressBar = (ProgressBar) view.findViewById( R.id.pb_advertisement );
    mProductNameAndCountLabel = (TextView) view.findViewById(R.id.tv_productname_and_count);
    mForPriceLabel = (TextView) view.findViewById(R.id.tv_for_price);
    mPriceLabel = (TextView) view.findViewById(R.id.tv_price);
    mItemsLeftLabel = (TextView) view.findViewById(R.id.tv_items_left);

    bind();
  }

  private void bind() {
      boolean showImage = false;

      // the last advertisement image in the list wins
      for( MDCMediaInformation mediaInformation : item.getAdditionalInformation() ) {
        if( mediaInformation.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementImage ) {
          url = mediaInformation.getMediaFile();
        }
      }
    
      // The image shows only for a single unit with a non-empty URL; for example, quantity 2 hides
      // the image frame even when an advertisement exists.
      if( item.getQuantity() == 1 && !TextUtils.isEmpty( url ) ) {
          showImage = true;
      }

      mProductNameAndCountLabel.setText( item.getQuantity() + " " + item.getItemDescription() );
      mForPriceLabel.setText(getOldPrice());
      mForPriceLabel.setVisibility( hasDiscount() ? View.VISIBLE : View.GONE );
      mPriceLabel.setText( PriceFormatter.format( item.getPrice() ) );

      if( showImage ) {
        vImageFrame.setVisibility( View.VISIBLE );
        setImage();
      } else
        vImageFrame.setVisibility( View.GONE );

      if( shoppingListItem != null && !shoppingListItem.isFulfilled() ) {
        // Requested 5 and scanned 2 gives 3, which is shown through textItemsLeftMore, while
        // exactly 1 uses the fixed singular text; a fulfilled or absent entry hides the label.
        mItemsLeftLabel.setText( itemsLeftToScan() == 1 ? textItemsLeft1 : String.format( textItemsLeftMore, itemsLeftToScan() ) );
        mItemsLeftLabel.setVisibility(View.VISIBLE);
      } else {
        mItemsLeftLabel.setVisibility(View.GONE);
      }
  }

  /**
   * The difference is not clamped, so it is negative when more units were scanned than requested;
   * without a shopping-list entry it returns 0.
   */
  public int itemsLeftToScan() {
    if( shoppingListItem != null )
      return shoppingListItem.getRequestedQuantity() - shoppingListItem.getScannedQuantity();
    return 0;
  }

  public boolean hasDiscount() {
    return item.getDiscount() > 0;
  }

  /**
   * Rebuilds the price before the discount and strikes through the whole text; price 2.49 and
   * discount 0.50 format 2.99, and with no discount the result is empty.
   */
  public Spannable getOldPrice() {
    SpannableStringBuilder str = new SpannableStringBuilder("");

    if( hasDiscount() ) {
      str.append( PriceFormatter.format( item.getPrice() + item.getDiscount() ) );
      str.setSpan(new StrikethroughSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    return str;
  }

  /**
   * Any listener other than the proxy, including null, replaces realOnDismissListener.
   */
  @Override
  public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    if (listener != onDismissListenerProxy)
      realOnDismissListener = listener;
    else
      super.setOnDismissListener(listener);
  }

  /**
   * Registered only on the advertisement image, so a tap on it closes the dialog through the
   * normal dismiss path.
   */
  @Override
  public void onClick(View v) {
    dismiss();
  }

  private void setImage() {
    // Loads the image at 500 by 500 and shows the not-found drawable on failure; both callbacks
    // swap the progress bar for the image view, so loading never stays visible once Picasso
    // answers.
    Picasso.with( getContext() )
        .load( PicassoHelper.prepareUrl( url ) )
        .error( R.drawable.img_not_found )
        .resize( 500, 500 )
        .into( vAdvertisement, new Callback() {
          @Override
          public void onSuccess() {
            vProgressBar.setVisibility( View.GONE );
            vAdvertisement.setVisibility( View.VISIBLE );
            setTimer();
          }

          @Override
          public void onError() {
            vProgressBar.setVisibility( View.GONE );
            vAdvertisement.setVisibility( View.VISIBLE );
            setTimer();
          }
        } );
  }

  private void disableTimer() {
    mTimerHandler.removeCallbacks(mTimerRunnable);
  }

  private void setTimer() {
  }
}
