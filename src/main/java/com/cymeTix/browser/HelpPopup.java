/*
 * Shows a full-screen popup with an eight-cell help and app menu, built the same way as the member
 * menu: the gridview_pop layout, GridAdapter over parallel label and icon arrays, a cancel button,
 * and dismissal on a release above the panel. A subclass supplies onItemClick; helpUrl turns only
 * the positions that stand for web pages into addresses, while the other entries are left for the
 * caller to act on.
 */
package com.cymeTix.browser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cymeTix.browser.data.GridAdapter;

public abstract class HelpPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private Button cancelBtn;
    private GridView gridView;
    private View helpPopupView;
    MainActivity mainActivity;
    private Context context;
    /**
     * Both arrays have eight entries and must stay index-aligned; positions 1, 4 and 7 have no
     * address in helpUrl, so those cells need handling outside this class.
     */
    private String[] menu_name_array = {"关于我们", "QQ客服", "帮助说明", "提出建议", "更新升级", "邀请有奖", "消息留言", "退出应用"};
    int[] menu_image_array = {R.drawable.about_us, R.drawable.logo_qq, R.drawable.help_explain, R.drawable.recommendations, R.drawable.updata, R.drawable.invite_prizes, R.drawable.message, R.drawable.logout};
    private String urlStr;

    public HelpPopup(Context mContext) {
        super(mContext);
        this.context = mContext;
        this.helpPopupView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gridview_pop, null);
        this.cancelBtn = this.helpPopupView.findViewById(R.id.cancel);
        this.gridView = this.helpPopupView.findViewById(R.id.gridView);
        GridAdapter gridAdapter = new GridAdapter(mContext, this.menu_name_array, this.menu_image_array);
        this.gridView.setAdapter(gridAdapter);
        this.gridView.requestFocus();
        this.gridView.setOnItemClickListener(this);
        // Returning false keeps every key event unconsumed, so default popup key handling still
        // runs.
        this.helpPopupView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpPopup.this.dismiss();
            }
        });
        setContentView(this.helpPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Black at alpha 0xb0 dims the page behind the full-screen popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        update();
        // Dismiss when the user taps above the popup panel
        this.helpPopupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The panel top and the touch y are both measured in the root view's coordinates,
                // so with the panel at 400 a release at y=120 closes the popup.
                int height = HelpPopup.this.helpPopupView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                    HelpPopup.this.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Only positions 0, 2, 3, 5 and 6 set an address; for any other value urlStr keeps the last
     * value set, null before the first match. MainActivity.helpPopupItemClick sends only the
     * positions other than 1, 4 and 7 here. The popup is closed before the address is returned.
     */
    public String helpUrl(int position) {
        switch (position) {
            case 0:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=about&act=index";
                break;
            case 2:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=about&act=help";
                break;
            case 3:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=msg&do=send";
                break;
            case 5:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=shoutu";
                break;
            case 6:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=msg";
                break;
        }
        dismiss();
        return this.urlStr;
    }
}
