/*
 * Supplies the twelve menu icons for the home grid, one image per cell. HomeFragment's click
 * switch depends on this order, so positions 0 to 11 here must stay matched with its cases.
 */
package app.jalmenex.jobbkk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    public Integer[] imgMenu = {
        R.drawable.menu_search,
        R.drawable.menu_goodjob,
        R.drawable.menu_topcompany,
        R.drawable.menu_detailjob,
        R.drawable.menu_apply,
        R.drawable.menu_icheck,
        R.drawable.menu_viewapply,
        R.drawable.menu_interview,
        R.drawable.menu_chat,
        R.drawable.menu_variety,
        R.drawable.menu_privacy,
        R.drawable.menu_edit
        
       
    };

    public GridViewAdapter(Context c){
        mContext = c;
    }

    @Override
    public int getCount() {
        return imgMenu.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable resource id, not a view.
        return imgMenu[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View MyView = convertView;
        // A recycled cell is reused and only its image is replaced. A new cell is inflated through
        // the context, which must be an Activity or the cast fails.
        if(convertView == null){
            MyView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.menuitem,parent,false);
        }
        ImageView iv = (ImageView) MyView.findViewById(R.id.image);
        iv.setImageResource(imgMenu[position]);
        return MyView;
    }

}
