package com.sytevel.myiscan.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemAdapter;
import com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemModel;
import com.sytevel.myiscan.AppHost;
import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.DataBinderMapperImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout the generated mapper names inflates through DataBindingUtil into the binding class
 * the mapper maps it to, inside the running app's ControllerActivity, and its binding takes the
 * screen's view model (built as GuiController builds it: the activity and a new model) and binds it.
 * Item rows, whose view model is made from service data, bind empty.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
    /** Screens the app binds only in a trip: their view model reads its totals, selected item or video (inflated only). */
    private static final Set<String> TRIP_ONLY = new HashSet<>(Arrays.asList("layout/cart_screen_0", "layout/movie_player_view_0",
            "layout/item_advertisement_0", "layout/item_description_0", "layout/item_detail_screen_0", "layout/item_nutrition_0"));

    @Test
    public void everyMappedLayoutInflatesToItsBindingAndBindsItsViewModel() throws Exception {
        AppHost app = new AppHost();
        try {
            Field keys = Class.forName(DataBinderMapperImpl.class.getName() + "$InnerLayoutIdLookup").getDeclaredField("sKeys");
            keys.setAccessible(true);
            Map<String, Integer> layouts = new TreeMap<>((Map<String, Integer>) keys.get(null));
            assertEquals(52, layouts.size());
            ViewGroup parent = app.activity.findViewById(android.R.id.content);
            List<String> bound = new ArrayList<>();
            for (Map.Entry<String, Integer> layout : layouts.entrySet()) {
                String tag = layout.getKey();
                assertEquals(tag, (int) layout.getValue(), new DataBinderMapperImpl().getLayoutId(tag));
                // As the app shows a screen: the layout is the activity's content (view models look views up there).
                parent.removeAllViews();
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app.activity), layout.getValue(), parent, true);
                StringBuilder impl = new StringBuilder();
                for (String word : tag.substring("layout/".length(), tag.length() - 2).split("_")) {
                    impl.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                }
                assertEquals(tag, getClass().getPackage().getName() + "." + impl + "BindingImpl", binding.getClass().getName());
                Object viewModel = TRIP_ONLY.contains(tag) ? null : viewModelFor(binding, app);
                if (viewModel != null) {
                    assertTrue(tag, binding.setVariable(BR.ViewModel, viewModel) || binding.setVariable(BR.viewModel, viewModel));
                    bound.add(tag);
                }
                if (!TRIP_ONLY.contains(tag)) binding.executePendingBindings();
            }
            assertEquals(bound.toString(), 31, bound.size());
        } finally {
            app.stop();
        }
    }

    @Test
    public void receiptRowReusedForAnotherReceiptShowsThatReceipt() throws Exception {
        AppHost app = new AppHost();
        try {
            ArrayList<PaymentReceiptsListItemModel> receipts = new ArrayList<>();
            for (String store : new String[] {"Demo store", "Main street"}) {
                PaymentReceiptsListItemModel receipt = new PaymentReceiptsListItemModel();
                receipt.setStoreNameLabel(store);
                receipt.setPurchaseDate(store + " date");
                receipt.setTotalPrice(store + " total");
                receipts.add(receipt);
            }
            PaymentReceiptsListItemAdapter adapter = new PaymentReceiptsListItemAdapter(receipts, app.activity);
            ViewGroup list = app.activity.findViewById(android.R.id.content);
            View row = adapter.getView(0, null, list);
            ((ViewDataBinding) row.getTag()).executePendingBindings();
            // Scrolling hands the row back for the next receipt.
            ReceiptListItemBinding binding = (ReceiptListItemBinding) adapter.getView(1, row, list).getTag();
            binding.executePendingBindings();
            assertEquals("Main street", binding.editText.getText().toString());
            assertEquals("Main street date", binding.purchaseDate.getText().toString());
            assertEquals("Main street total", binding.totalPrice.getText().toString());
        } finally {
            app.stop();
        }
    }

    /** The binding's view model from the activity and a new model, as GuiController makes it, or null where it takes more. */
    private static Object viewModelFor(ViewDataBinding binding, AppHost app) throws Exception {
        for (Method setter : binding.getClass().getMethods()) {
            if (!setter.getName().equals("setViewModel")) continue;
            for (Constructor<?> constructor : setter.getParameterTypes()[0].getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length != 2 || !types[0].isInstance(app.activity)) continue;
                // A view model declared over a base model (HeaderModel) takes its screen's own model.
                Class<?> model = Modifier.isAbstract(types[1].getModifiers())
                        ? Class.forName(constructor.getDeclaringClass().getName().replace("ViewModel", "Model")) : types[1];
                for (Constructor<?> make : model.getConstructors()) {
                    Class<?>[] args = make.getParameterTypes();
                    if (args.length == 0) return constructor.newInstance(app.activity, make.newInstance());
                    if (args.length == 1 && args[0].isInstance(app.activity)) return constructor.newInstance(app.activity, make.newInstance(app.activity));
                    if (args.length == 1 && args[0] == boolean.class) return constructor.newInstance(app.activity, make.newInstance(true));
                }
            }
        }
        return null;
    }
}
