/*
 * Binds a list of TransferDetail nodes to rows that draw one trip as a vertical timeline. Each
 * row's icon, connector lines and text come from the node type: 1 is the start or end stop, 3 is a
 * transfer stop and 2 is a ride leg with route, boarding, pass-by and alighting texts. The toggle
 * on a ride row flips the node's selected flag in the shared list and invalidates the data set.
 * getView then runs again and reads that flag to show or hide the boarding and alighting lines.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.HzTransfer;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.bean.TransferDetail;
import com.telnetro.bus.utils.Utils;

import java.util.List;

public class HzStationDetaiAdapter extends BaseAdapter {
    List<TransferDetail> 			mTransferDetail;
    List<Transfer>					mlist;
    List<HzTransfer>			list;

    Context				mContext;
    /**
     * Keeps the caller's list itself rather than a copy, so the selected flags set by row clicks
     * live in the caller's objects; getCount fails if the list is null.
     */
    public HzStationDetaiAdapter(Context context, List<TransferDetail> lstTransferDetail) {
        mContext = context;
        mTransferDetail=lstTransferDetail;
    }

    @Override
    public int getCount() {
        return mTransferDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return mTransferDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder  holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params in the XML are not applied
            // and the ListView supplies its own.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tansfer_solution_detail_item_hz, null);
            holder = new ViewHolder();
            holder.iv_comments_above_line=(ImageView)convertView.findViewById(R.id.iv_comments_above_line);
            holder.iv_comments=(ImageView)convertView.findViewById(R.id.iv_comments);
            holder.iv_comments_below_line=(ImageView)convertView.findViewById(R.id.iv_comments_below_line);
            holder.tv_comments=(TextView)convertView.findViewById(R.id.tv_comments);
            holder.ll_routes=(LinearLayout)convertView.findViewById(R.id.ll_routes);
            holder.tv_cz=(TextView)convertView.findViewById(R.id.tv_cz);
            holder.tv_smb=(TextView)convertView.findViewById(R.id.tv_smb);
            holder.tv_tj=(TextView)convertView.findViewById(R.id.tv_tj);
            holder.tv_xcz=(TextView)convertView.findViewById(R.id.tv_xcz);
            holder.ll_display_comments=(LinearLayout)convertView.findViewById(R.id.ll_display_comments);
            holder.iv_display_comments=(ImageView)convertView.findViewById(R.id.iv_display_comments);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ll_display_comments.setFocusable(false);
        //防止触发父控件（ListView）的点击事件
        holder.ll_display_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh listener is set on every bind, so the captured position always matches
                // the row this recycled view now shows; the flag lives on the TransferDetail, so
                // it survives scrolling.
                TransferDetail mark = (TransferDetail) getItem(position);
                mark.setSelected(!mark.isSelected());
                // Invalidating makes the ListView rebuild its rows, which re-runs the selected
                // check in the ride-leg case below.
                notifyDataSetInvalidated();
            }
        });
        // A recycled view may come from a ride row (station text gone, routes shown) or an end row
        // (one line invisible), so the defaults are restored before each case hides what it
        // doesn't use.
        Utils.setGone(holder.ll_routes);
        Utils.setVisible(holder.tv_comments, holder.iv_comments_above_line, holder.iv_comments_below_line);
        TransferDetail transferDetail=(TransferDetail)getItem(position);
        switch (transferDetail.getNodeType()){
            case 1://起点或终点
                holder.tv_comments.setText(transferDetail.getStationName());
                // Only position 0 counts as the start; any other type-1 node is drawn as the end.
                // For example, the types 1,2,1 put the start icon on row 0 and the end icon on row
                // 2, and the outer line is hidden on each so the timeline stops at the icons.
                if (position == 0) {
                    Utils.setInvisible(holder.iv_comments_above_line);
                    holder.iv_comments.setImageResource(R.drawable.direction_bus_list_start);
                } else {
                    Utils.setInvisible(holder.iv_comments_below_line);
                    holder.iv_comments.setImageResource(R.drawable.direction_bus_list_end);
                }
                break;
            case 3://换乘站
                holder.iv_comments.setImageResource(R.drawable.direction_bus_list_mid);
                holder.tv_comments.setText(mContext.getString(R.string.transfer_at_stop) + transferDetail.getStationName());
                break;
            case 2://乘车路线
                Utils.setGone(holder.tv_comments);
                Utils.setVisible(holder.ll_routes);
                // Selected means expanded: the boarding and alighting stops show with an up arrow,
                // otherwise they are gone and the arrow points down, while the route name and
                // pass-by count stay visible in both states.
                if(transferDetail.isSelected()){
                    Utils.setVisible(holder.tv_smb, holder.tv_xcz);
                    holder.iv_display_comments.setImageResource(R.mipmap.group_arrow_up);
                }else{
                    Utils.setGone(holder.tv_smb, holder.tv_xcz);
                    holder.iv_display_comments.setImageResource(R.mipmap.group_arrow_down);
                }
                holder.iv_comments.setImageResource(R.mipmap.direction_bus_list_bus);
                Transfer transfer=transferDetail.getTransfer();
                int stopNum = transfer.getTakeOffStationIndex() - transfer.getTakeOnStationIndex();
                holder.tv_cz.setText(mContext.getString(R.string.take)+transfer.getRouteName());
                holder.tv_smb.setText(mContext.getString(R.string.get_on_at) + transfer.getTakeOnStationName());
                // The count comes from the Transfer's own stop number; for example, 5 gives the
                // pass_by text, then "5 ", then the stops text.
                holder.tv_tj.setText(mContext.getString(R.string.pass_by) + transfer.getStopNum() + " " + mContext.getString(R.string.stops));
                holder.tv_xcz.setText(mContext.getString(R.string.get_off_at) + transfer.getTakeOffStationName());
                break;
            default:
                break;
        }
        // Puts the route-name view in the selected state, which a TextView needs for marquee
        // scrolling when its layout uses that ellipsize mode.
        holder.tv_cz.setSelected(true);
        return convertView;
    }
    /**
     * Caches one row's child views; the fields are filled once at inflation and reused on every
     * later bind of that row.
     */
    private class ViewHolder {
        ImageView        iv_comments_above_line,iv_comments,iv_comments_below_line;//上方的线，圆圈图标，下方的线
        TextView         tv_comments;//公交站名
        LinearLayout     ll_routes,ll_display_comments;//公交路线，折叠详情按钮
        TextView         tv_cz,tv_tj,tv_smb,tv_xcz;//乘坐的路名，途经站数，上车站名,下车站名
        ImageView        iv_display_comments;//折叠详情按钮
    }

}
