/*
 * Shows a full-screen popup with a nine-cell grid menu over a dimmed backdrop, sliding in with the
 * bottom animation style. The constructor inflates the gridview_pop layout, binds the label and
 * icon arrays through GridAdapter, and closes the popup from the cancel button or from a release
 * above the panel. The class is abstract because a subclass must supply onItemClick, which is
 * expected to pass the clicked position to centerUrl, get back a page address and have the popup
 * closed.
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

public abstract class CenterPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private View centerPopupView;
    private Button cancelBtn;
    private GridView gridView;
    /**
     * Labels and icons at the same index make up one cell, so both arrays must keep the same
     * length and order, and index i must match case i in centerUrl.
     */
    private String[] menu_name_array = {"商城公告", "账户设置", "订单查找", "订单认领", "订单管理", "收入明细", "我要提现", "签到有奖", "注销账户"};
    int[] menu_image_array = {R.drawable.shop_announcement, R.drawable.setting, R.drawable.taobao, R.drawable.order_unclaimed, R.drawable.order_management, R.drawable.revenue_details, R.drawable.withdrawals, R.drawable.attendance_prizes, R.drawable.logout};
    private String urlStr;

    public CenterPopup(Context mContext) {
        super(mContext);
        this.centerPopupView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gridview_pop, null);
        this.cancelBtn = this.centerPopupView.findViewById(R.id.cancel);
        this.gridView = this.centerPopupView.findViewById(R.id.gridView);
        GridAdapter gridAdapter = new GridAdapter(mContext, this.menu_name_array, this.menu_image_array);
        this.gridView.setAdapter(gridAdapter);
        this.gridView.requestFocus();
        this.gridView.setOnItemClickListener(this);
        // Returning false leaves every key event unconsumed, so the popup window's own key
        // handling still applies.
        this.centerPopupView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterPopup.this.dismiss();
            }
        });
        setContentView(this.centerPopupView);
        // With MATCH_PARENT on both sides the content covers the whole screen, so taps outside the
        // panel land on this view and the touch listener below has to detect them itself.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // The alpha byte 0xb0 over black gives a mostly opaque dark backdrop behind the panel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        update();
        // Dismiss when the user taps above the popup panel
        this.centerPopupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is relative to the inflated root, the same view this listener is on, so
                // it shares a coordinate space with event.getY(); with the panel starting at 400,
                // a release at y=100 dismisses and a release at y=500 does not.
                int height = CenterPopup.this.centerPopupView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                    CenterPopup.this.dismiss();
                }
                // Every touch on the root view is consumed, including those inside the panel area
                // that reach it.
                return true;
            }
        });
    }

    /**
     * Stores the page address for a grid position in urlStr, closes the popup and returns the
     * address. Each position from 0 to 8 has a case; any other value leaves urlStr as the previous
     * call set it, which is null before the first call.
     */
    public String centerUrl(int position) {
        switch (position) {
            case 0:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=news";
                break;
            case 1:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=info";
                break;
            case 2:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=about&act=tradelist";
                break;
            case 3:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=tradelist&action=find";
                break;
            case 4:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=tradelist&do=taobao";
                break;
            case 5:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=mingxi";
                break;
            case 6:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=tixian";
                break;
            case 7:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=index";
                break;
            case 8:
                this.urlStr = "http://www.mall-portal.example/index.php?mod=user&act=exit";
                break;
        }
        dismiss();
        return this.urlStr;
    }
}
