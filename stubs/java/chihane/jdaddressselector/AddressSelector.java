/* Stand-in for JDAddressSelector as this project uses it (not served by any registry): written from the calls in this project. */
package chihane.jdaddressselector;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * A four-level chooser (province, city, county, street): a row of tabs with the names picked so far over a
 * list of the current level's choices. A tab goes back to its level; a level with no choices ends it.
 */
public class AddressSelector {
    private static final int LEVELS = 4;

    private final Context context;
    private final LinearLayout view;
    private final LinearLayout tabs;
    private final ListView listView;
    private final List<List<?>> levels = new ArrayList<>();
    private final Object[] picked = new Object[LEVELS];
    private int level;
    private AddressProvider addressProvider;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        tabs = new LinearLayout(context);
        listView = new ListView(context);
        view.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((parent, v, position, id) -> pick(position));
        for (int i = 0; i < LEVELS; i++) {
            levels.add(null);
        }
    }

    public View getView() {
        return view;
    }

    public AddressProvider getAddressProvider() {
        return addressProvider;
    }

    public void setAddressProvider(AddressProvider addressProvider) {
        this.addressProvider = addressProvider;
        level = 0;
        // The stub's receiver calls show at once, on whichever thread calls send, with no loading
        // indicator. The library instead shows a progress bar and passes each provided list
        // through a main-thread Handler before displaying it.
        addressProvider.provideProvinces(data -> show(0, data));
    }

    public OnAddressSelectedListener getOnAddressSelectedListener() {
        return listener;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void show(int at, List<?> data) {
        if (data == null || data.isEmpty()) {
            finish();
            return;
        }
        level = at;
        levels.set(at, data);
        for (int i = at; i < LEVELS; i++) {
            picked[i] = null;
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<Object>(data)));
        updateTabs();
    }

    private void pick(int position) {
        Object item = levels.get(level).get(position);
        picked[level] = item;
        for (int i = level + 1; i < LEVELS; i++) {
            picked[i] = null;
        }
        updateTabs();
        final int next = level + 1;
        if (next == 1) {
            addressProvider.provideCitiesWith(((Province) item).id, data -> show(1, data));
        } else if (next == 2) {
            addressProvider.provideCountiesWith(((City) item).id, data -> show(2, data));
        } else if (next == 3) {
            addressProvider.provideStreetsWith(((County) item).id, data -> show(3, data));
        } else {
            finish();
        }
    }

    private void finish() {
        if (listener != null) {
            listener.onAddressSelected((Province) picked[0], (City) picked[1], (County) picked[2], (Street) picked[3]);
        }
    }

    private void updateTabs() {
        tabs.removeAllViews();
        for (int i = 0; i <= level; i++) {
            final int at = i;
            TextView tab = new TextView(context);
            tab.setPadding(24, 24, 24, 24);
            tab.setText(picked[i] != null ? picked[i].toString() : "请选择");
            tab.setTextColor(i == level ? Color.parseColor("#3990FA") : Color.parseColor("#333333"));
            tab.setOnClickListener(v -> show(at, levels.get(at)));
            tabs.addView(tab);
        }
    }
}
