/*
 * Binds messages to a timeline row that shows the message text, a date label and a time label.
 * Each row compares its day with its neighbours in the adapter data. The date label appears only
 * where the day changes, and the divider under a row appears only before a change of day or after
 * the last row. Unread messages (is_read 0) get a tag icon and a red time badge; read ones clear
 * the icon and use a white badge.
 */
package com.belvalin.linkupsaas.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.spannable.SpanUtil;

import java.util.List;

public class MsgAdapter extends QuickAdapter<Msg>{

    public MsgAdapter(List<Msg> msgs) {
        super(R.layout.item_msg2, msgs);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Msg msg) {
        // Element 0 is the date label and element 1 the time label; both stay empty if create_at
        // cannot be parsed.
        String[] dateTime = getDateAndTime(msg);
        SpanUtil.setMsgText(mContext, (TextView) holder.getView(R.id.text_message),msg.getMsg());
        // Every styling choice below is set in both branches, so a recycled row never keeps the
        // state of its previous message.
        boolean disappearRead = msg.getIs_read() == 0;
        holder.setText(R.id.text_date,dateTime[0])
                .setVisible(R.id.text_date,!sameLast(msg))
                .setText(R.id.text_time,dateTime[1])
                .setVisible(R.id.line_horizontal2,!sameNext(msg))
                .setImageResource(R.id.image_tag,disappearRead? R.drawable.richeng_tag : 0)
                .setBackgroundRes(R.id.text_time,disappearRead? R.drawable.bg_red_radius : R.drawable.bg_white_radius)
                .setTextColor(R.id.text_time,disappearRead? ContextCompat.getColor(mContext,R.color.middle_white) : ContextCompat.getColor(mContext,R.color.middle_5));

    }

    /**
     * Splits create_at at spaces. For a value shaped like yyyy-MM-dd HH:mm:ss, the date part
     * becomes MM and dd with the characters in the code appended, and the time part keeps
     * everything before its last colon, giving HH:mm.
     */
    private String[] getDateAndTime(Msg msg){
        String[] myDateTime = new String[2];
        myDateTime[0] = myDateTime[1] = "";
        String createAt = msg.getCreate_at();
        if(! TextUtils.isEmpty(createAt) && createAt.contains(" ")){
            String[] dateTime = createAt.split(" ");
            try{
                String[] yearMonthDay = dateTime[0].split("-");
                myDateTime[0] = yearMonthDay[1]+"月"+yearMonthDay[2]+"日";
                myDateTime[1] = dateTime[1].substring(0,dateTime[1].lastIndexOf(":"));
            }catch(Exception e){
                // malformed timestamp: leave the fields empty
            }

        }
        return myDateTime;
    }

    /**
     * Compares the text before the first space in this message's create_at and the previous
     * message's. A null create_at counts as empty, so two nulls match. The position comes from
     * indexOf, which finds the first element equal to msg. The first row returns false, so it
     * always shows its date.
     */
    private boolean sameLast(Msg msg){
        int location = mData.indexOf(msg);
        if(location == 0){
            return false;
        }
        String last = mData.get(location-1).getCreate_at() != null ? mData.get(location-1).getCreate_at().split(" ")[0] : "";
        String current =  mData.get(location).getCreate_at() != null ? mData.get(location).getCreate_at().split(" ")[0] : "";
        L.i("lcpDay",location +"," + last+","+current );
        return last.equals(current);
    }


    /**
     * Mirror of sameLast, checked against the following message; the last row returns false, so
     * its divider is shown.
     */
    private boolean sameNext(Msg msg){
        int location = mData.indexOf(msg);
        if(location == mData.size()-1){
            return false;
        }
        String last = mData.get(location).getCreate_at() != null ? mData.get(location).getCreate_at().split(" ")[0] : "";
        String current = mData.get(location+1).getCreate_at() != null ? mData.get(location+1).getCreate_at().split(" ")[0] : "";
        return last.equals(current);
    }

}
