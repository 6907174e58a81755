/*
 * Fills catalog rows with a name and an icon from MyCatalogNavigate items. getView inflates a row
 * only when none is offered for reuse and caches its two views in a holder stored as the row's
 * tag.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.datamodel.MyCatalogNavigate;

import java.util.ArrayList;

public class CatalogArrayAdapter extends ArrayAdapter<MyCatalogNavigate> {

    Context context;
    int layoutResourceId;
    ArrayList<MyCatalogNavigate> catalogs;

    public CatalogArrayAdapter(Context context, int layoutResourceId,
                               ArrayList<MyCatalogNavigate> objects) {
        super(context, layoutResourceId, objects);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.catalogs = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row is inflated and its views looked up once; reused rows fetch them from the tag
        // instead.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResourceId, null);
            holder = new ViewHolder();

            holder.tvNavigateName = (TextView) convertView.findViewById(R.id.txtCatalogTitle);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivCatalogItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and icon are both set on every call, so a reused row shows no stale data.
        holder.tvNavigateName.setText(catalogs.get(position).getName());
        holder.ivIcon.setImageDrawable(catalogs.get(position).getIcon());
        return convertView;
    }

    //ViewHolder
    class ViewHolder {
        TextView tvNavigateName;
        ImageView ivIcon;
    }
}
