/*
 * Shows canned greeting phrases in a panel sized to the soft keyboard's height and the screen
 * width, grouped into categories. A horizontal strip of category titles drives a vertical list of
 * phrases. Tapping a title stores its index in titlePos, recolours the titles and swaps the phrase
 * list. Tapping a phrase hands its text to an OnHellowClickListener. Both inner adapters read the
 * fragment's shared datas and titlePos, so the data must be built before the adapters are created.
 */
package com.tencent.qcloud.tim.uikit.component.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.vo.HelloInfoVo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class SayHelloFragment extends BaseInputFragment {
    /**
     * Categories in display order, each a title plus its phrases. It is cleared and refilled by
     * initHelloData each time the view is created.
     */
    private List<HelloInfoVo> datas = new ArrayList<>();
    private RecyclerView fragment_say_hello_man_title_rlv;
    private RecyclerView fragment_say_hello_man_rlv;
    /**
     * Index into datas of the selected category, shared by both adapters. It is a fragment field,
     * so a recreated view reopens on the last category tapped rather than on index 0.
     */
    private int titlePos = 0;
    private SayHelloTitleManAdapter sayHelloTitleManAdapter = null;
    private SayHellowManAdapter sayHellowManAdapter = null;
    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads it back.
     */
    public static SayHelloFragment Instance() {
        SayHelloFragment fragment = new SayHelloFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives tapped phrases. It stays null when neither setListener nor onAttach assigns one,
     * and then taps do nothing.
     */
    private OnHellowClickListener listener;

    public void setListener(OnHellowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        // This runs at attach time, so a hosting activity that implements the interface replaces
        // any listener passed earlier through setListener.
        if (activity instanceof OnHellowClickListener) {
            this.listener = (OnHellowClickListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_say_hello_man, container, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The panel takes the keyboard's height and the full screen width, so it can occupy the
        // space the keyboard would.
        layoutParams.height = SoftKeyBoardUtil.getSoftKeyBoardHeight();
        layoutParams.width = SoftKeyBoardUtil.getScreenSize()[0];
        view.setLayoutParams(layoutParams);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Must run before the adapters are built, because the phrase adapter below reads
        // datas.get(titlePos).
        initHelloData();
        fragment_say_hello_man_title_rlv = view.findViewById(R.id.fragment_say_hello_man_title_rlv);
        final LinearLayoutManager titleLayoutManager = new LinearLayoutManager(view.getContext());
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fragment_say_hello_man_title_rlv.setLayoutManager(titleLayoutManager);
        // The title adapter gets the same datas list, not a copy, so both views show the same
        // categories.
        sayHelloTitleManAdapter = new SayHelloTitleManAdapter(datas, view.getContext());
        fragment_say_hello_man_title_rlv.setAdapter(sayHelloTitleManAdapter);

        fragment_say_hello_man_rlv = view.findViewById(R.id.fragment_say_hello_man_rlv);
        final LinearLayoutManager contentLayoutManager = new LinearLayoutManager(view.getContext());
        contentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment_say_hello_man_rlv.setLayoutManager(contentLayoutManager);
        // Starts the phrase list on the currently selected category; later title taps swap the
        // list through setData.
        sayHellowManAdapter = new SayHellowManAdapter(datas.get(titlePos).getDatas(), view.getContext());
        fragment_say_hello_man_rlv.setAdapter(sayHellowManAdapter);
    }

    /**
     * Builds five categories, each a title plus its phrases, afresh each time the view is made.
     * Insertion order is the title order, and index 0 is shown first because titlePos starts at 0.
     */
    private void initHelloData() {
        datas.clear();
        ArrayList<String> list = new ArrayList<>();
        list.add("嗨，你好，可以处个对象试试吗？");
        list.add("头像是本人吗？真好看！");
        list.add("初次相遇，请多指教");
        list.add("嗨！你好呀");
        list.add("你好，可以相互了解一下吗？");
        list.add("我想找个人谈心，和TA说说心里话");
        list.add("搭个讪，万一想认识你呢，嘿嘿...");
        list.add("我有一个感觉，感觉会和你成为一家人");
        list.add("你是哪里人呀？");
        list.add("你现在单身吗？");
        list.add("你好，可以认识你吗？");
        datas.add(new HelloInfoVo("常用", list));


        ArrayList<String> list1 = new ArrayList<>();
        list1.add("你好，我很喜欢你这种类型");
        list1.add("果然好看的人，都非常有气质");
        list1.add("春风十里，不如有你");
        list1.add("嗨，感觉在哪里见过你呢？");
        list1.add("看你的头像有点乖巧，有点萌");
        datas.add(new HelloInfoVo("甜言蜜语",list1));

        ArrayList<String> list2 = new ArrayList<>();
        list2.add("你希望你的另一半是什么样子的呢？");
        list2.add("你会在这里谈恋爱吗？");
        list2.add("你觉得谈恋爱，可以看对方手机吗？");
        list2.add("你喜欢怎么样的人？");
        list2.add("如果分手了，你觉得还能和前任做朋友吗？");
        list2.add("你觉得异地恋靠谱吗？");
        list2.add("你说结婚后遇到一个更喜欢你的人咋办？");
        list2.add("嗨，你相信男女之间有纯友谊吗？");
        datas.add(new HelloInfoVo("情趣",list2));

        ArrayList<String> list3 = new ArrayList<>();
        list3.add("你最喜欢吃什么？");
        list3.add("你最喜欢什么小动物？");
        list3.add("你觉得通常会让你失眠的原因都是什么？");
        list3.add("你老家有什么好吃的？");
        list3.add("你的家乡有哪些好玩的地方？");
        datas.add(new HelloInfoVo("生活", list3));

        ArrayList<String> list4 = new ArrayList<>();
        list4.add("你喜欢听什么类型的音乐？");
        list4.add("你喜欢唱歌吗？");
        list4.add("你喜欢旅游吗？");
        list4.add("你平时喜欢做什么运动？");
        datas.add(new HelloInfoVo("兴趣", list4));
    }


    /**
     * Binds one row per category title and handles switching the selected category.
     */
    class SayHelloTitleManAdapter extends RecyclerView.Adapter<SayHelloTitleManAdapter.MyTitleViewHolder>{

        private List<HelloInfoVo> list = new ArrayList<>();
        private Context mContext;
        public SayHelloTitleManAdapter(List<HelloInfoVo> list,Context context){
            this.list = list;
                    mContext = context;
        }
        @Override
        public SayHelloTitleManAdapter.MyTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1,parent,false);
            return new MyTitleViewHolder(view);
        }

        @Override
        public void onBindViewHolder( SayHelloTitleManAdapter.MyTitleViewHolder holder, final int position) {
            // Only the row whose position equals titlePos is pink. After a tap,
            // notifyDataSetChanged rebinds every row, so the old selection returns to black.
            if( position == titlePos ) {
                holder.tv.setTextColor(Color.parseColor("#FC2C8C"));
            } else {
                holder.tv.setTextColor(Color.parseColor("#000000"));
            }
            final HelloInfoVo helloInfoVo = list.get(position);
            ViewGroup.LayoutParams layoutParams =  holder.tv.getLayoutParams();
            // Wrap-content sizing lets each title be only as wide as its text in the horizontal
            // strip.
            layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            if(helloInfoVo != null) {
                holder.tv.setText(helloInfoVo.getTitle());
            }
            // position and helloInfoVo are captured at bind time. For example, tapping the third
            // title sets titlePos to 2 and shows the five phrases of list2's category... more
            // precisely, the eight phrases of list2.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is updated before notifying, so the rebind above sees the new
                    // index when it picks colours.
                    titlePos = position;
                    if(sayHelloTitleManAdapter != null) {
                        sayHelloTitleManAdapter.notifyDataSetChanged();
                    }
                    if(sayHellowManAdapter !=null) {
                        // The tapped category's phrase list replaces the current one, and the full
                        // refresh then redraws the vertical list from it.
                        sayHellowManAdapter.setData(helloInfoVo.getDatas());
                        sayHellowManAdapter.notifyDataSetChanged();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids simply equal positions.
            return position;
        }

        class MyTitleViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            MyTitleViewHolder(View view){
                super(view);
                tv = view.findViewById(android.R.id.text1);
            }
        }
    }

    /**
     * Binds the phrases of the selected category and forwards taps to the fragment's listener.
     */
    class SayHellowManAdapter extends RecyclerView.Adapter<SayHellowManAdapter.MyViewHolder>{

        private List<String> list = new ArrayList<>();
        private Context mContext;
        public SayHellowManAdapter(List<String> list,Context context){
            this.list = list;
            mContext = context;
        }

        /**
         * Null or empty lists are ignored and the previous phrases stay, but the caller still
         * calls notifyDataSetChanged.
         */
        public void setData(List<String> list) {
            if(list != null && list.size() > 0) {
                this.list = list;
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder( SayHellowManAdapter.MyViewHolder holder, final int position) {
            final String content = list.get(position);
            // Text is only set for non-empty phrases; an empty string leaves the row's text
            // unchanged.
            if(!TextUtils.isEmpty(content)){
                holder.tv.setText(content);
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after binding still receives
                    // the phrase.
                    if(listener != null) {
                        listener.onHellowContentClick(content);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows whichever list setData installed last.
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            MyViewHolder(View view){
                super(view);
                tv = view.findViewById(android.R.id.text1);
            }
        }
    }

    /**
     * Callback through which a tapped greeting phrase leaves the panel, receiving the phrase text
     * exactly as shown.
     */
    public interface OnHellowClickListener{
        void onHellowContentClick(String content);
    }
}
