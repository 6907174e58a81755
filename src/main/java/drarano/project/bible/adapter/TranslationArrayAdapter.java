/*
 * Binds TranslationObj items to list rows, showing each item's name and short name. Rows come from
 * the given layout and are recycled, with a holder kept in each row's tag so that rebinding skips
 * the view lookups.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.TranslationObj;

import java.util.ArrayList;

public class TranslationArrayAdapter extends ArrayAdapter<TranslationObj>
{
    Context context;
    int layoutResourceId;
    ArrayList<TranslationObj> translationObjs;

    /**
     * Holds one row's two TextViews and is stored as the row's tag, so a reused row is rebound
     * without calling findViewById again.
     */
    class VersionViewHolder
    {
        TextView txtTranslationName;
        TextView txtTranslationShortName;
    }

    public TranslationArrayAdapter(Context context, int layoutResourceId,
                                   ArrayList<TranslationObj> objects) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.translationObjs = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VersionViewHolder versionViewHolder;
        // A null convertView means no row can be reused, so one is inflated and its holder is
        // built; otherwise the holder saved in the tag is used.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResourceId, null);
            versionViewHolder = new VersionViewHolder();
            versionViewHolder.txtTranslationName = (TextView) convertView
                    .findViewById(R.id.txtVersionTitle);
            versionViewHolder.txtTranslationShortName = (TextView) convertView
                    .findViewById(R.id.txtVersionDescription);
            convertView.setTag(versionViewHolder);
        } else
        {
            versionViewHolder = (VersionViewHolder) convertView.getTag();
        }

        // The name goes into txtVersionTitle and the short name into txtVersionDescription, both
        // read from the constructor's list at this position.
        versionViewHolder.txtTranslationName
                .setText(translationObjs.get(position).getName());
        versionViewHolder.txtTranslationShortName.setText(translationObjs
                .get(position).getShortName());

        return convertView;
    }
}
