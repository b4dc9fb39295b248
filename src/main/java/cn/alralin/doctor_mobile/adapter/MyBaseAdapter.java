package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the app's list adapters over a List&lt;T&gt;. The list passed in is kept, not copied:
 * callers append to it and call notifyDataSetChanged(). Subclasses build each row in
 * initAdapterView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /** Colours of the round first-name avatars; the name picks one, so a name keeps its colour. */
    private static final int[] AVATAR_COLORS = {
            Color.parseColor("#325AF5"),
            Color.parseColor("#00CF8D"),
            Color.parseColor("#FF8A00"),
            Color.parseColor("#B97BFF"),
            Color.parseColor("#25A8F3"),
            Color.parseColor("#FE7105"),
    };

    protected Context mContext;
    protected List<T> mDatas;

    public MyBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initAdapterView(position, convertView, parent);
    }

    protected abstract View initAdapterView(int position, View convertView, ViewGroup parent);

    /**
     * Turns the first-name TextView into a round avatar: white text on a circle whose colour
     * follows from the text.
     */
    public void changeFirstNameBackGround(TextView tv) {
        String text = String.valueOf(tv.getText());
        int color = AVATAR_COLORS[(text.hashCode() & 0x7fffffff) % AVATAR_COLORS.length];
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        tv.setBackground(circle);
        tv.setTextColor(Color.WHITE);
    }
}
