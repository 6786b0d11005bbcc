/*
 * Displays a list of name strings as centered rows. The row whose text equals the selected name
 * gets the theme color and every other row gets the default text color, and changeSeleteName
 * changes which name is highlighted.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;

public class NameListAdapter extends BaseAdapter {
	private Context context;
	private List<String> names = new ArrayList<String>();
    private String selectedName;


    /**
     * Keeps the caller's list reference, so later edits to that list change what the adapter shows
     * after a refresh.
     */
    public NameListAdapter(Context context, List<String> names, String name, float ismoneypacket) {
        this.context = context;
        this.names = names;
        selectedName = name;
    }

    /**
     * Only stores the name; the list must be refreshed before the new highlight appears.
     */
    public void changeSeleteName(String name) {
        selectedName = name;
    }

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int arg0) {
		return names.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NameHolder holder = null;

		// Holder pattern: the title view is looked up once per inflated row and reused from the
		// tag afterwards.
		if (null == convertView) {
			holder = new NameHolder();
			convertView = View.inflate(context,
					R.layout.appmanager_list_item_title_content_1, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.appmanager_layout_item_title_1);
            convertView.setTag(holder);
        } else {
            holder = (NameHolder) convertView.getTag();
        }

        holder.titleView.setGravity(Gravity.CENTER);
        holder.titleView.setText(names.get(position));
        // Uses exact, case-sensitive equals: duplicate entries equal to selectedName are all
        // highlighted, and a null selectedName highlights none.
        if (names.get(position).equals(selectedName)) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.mainmanager_theme_color_0));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.mainmanager_color_333333_0));
        }

		return convertView;
	}

	private class NameHolder {
		public TextView titleView;
	}

}
