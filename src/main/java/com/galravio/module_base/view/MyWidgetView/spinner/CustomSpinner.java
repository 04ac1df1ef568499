/*
 * Acts as a drop-down picker: a text view shows the hint or the chosen string, and tapping it
 * opens a SpinnerPopWindow that lists textList directly below this view at its width. Choosing a
 * row dismisses the popup, writes the string into the text in a dark colour, records it for
 * getShowText and reports the position to the registered listener. An arrow image rotates from 0
 * to 180 degrees when the popup opens and back when it is dismissed by any means. setSpinnerData
 * must be called before taps do anything.
 */
package com.galravio.module_base.view.MyWidgetView.spinner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravio.module_base.R;

import java.util.List;

public class CustomSpinner extends RelativeLayout {

    public CustomSpinner(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    private Context context;
    private List<String> textList;//数据集合
    private SpinnerPopWindow<String> mpopWindow;
    private View customSpinnerView;
    public RelativeLayout customSpinner_rootView;
    public TextView spinner_hint_txt;
    private ImageView spinner_direction_img;
    private OnCustomItemCheckedListener onCustomItemCheckedListener;

    /**
     * showTitle is never assigned in this class, so init sets the text to null; showText holds
     * only a choice made in the popup.
     */
    private String showTitle,showText;

    public void setOnCustomItemCheckedListener(OnCustomItemCheckedListener onCustomItemCheckedListener){
        this.onCustomItemCheckedListener=onCustomItemCheckedListener;
    }

    public interface OnCustomItemCheckedListener{
        void OnCustomItemChecked(int position);
    }

    /**
     * Runs on every dismissal, whether from an item click or from the popup closing otherwise, so
     * the arrow always rotates back to 0.
     */
    private PopupWindow.OnDismissListener dismissListener =new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setPopImgOnDismissStatus();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismissing first also fires dismissListener. position indexes textList because the
            // popup lists exactly that list.
            mpopWindow.dismiss();
            spinner_hint_txt.setText(textList.get(position));
            spinner_hint_txt.setTextColor(Color.parseColor("#333333"));
            showText=textList.get(position);
            if(onCustomItemCheckedListener!=null){
                onCustomItemCheckedListener.OnCustomItemChecked(position);
            }
        }
    };

    public void init() {
        customSpinnerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.spinner_layout, this);
        customSpinner_rootView= customSpinnerView.findViewById(R.id.customSpinner_RootView);
        spinner_hint_txt= customSpinnerView.findViewById(R.id.spinner_hint_txt);
        spinner_hint_txt.setText(showTitle);
        spinner_direction_img= customSpinnerView.findViewById(R.id.spinner_direction_img);
        spinner_hint_txt.setOnClickListener(clickListener);
    }

    public void setSpinnerHint(String showText){
        spinner_hint_txt.setText(showText);
    }

    /**
     * Each call builds a new popup over the given list and drops the old one; item clicks read
     * this.textList, so positions refer to the newest list.
     */
    public void setSpinnerData(List<String> textList){
        this.textList=textList;
        mpopWindow=new SpinnerPopWindow<String>(getContext(),textList,itemClickListener);
        mpopWindow.setOnDismissListener(dismissListener);
    }

    public String getShowText(){
        return showText;
    }

    /**
     * Updates the displayed text only; showText is unchanged, so getShowText still returns the
     * last popup choice or null. An out-of-range position throws IndexOutOfBoundsException.
     */
    public void setSelectionItem(int selectionPosition){
        spinner_hint_txt.setText(textList.get(selectionPosition));
        spinner_hint_txt.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Though declared after init, this field initializer runs before every constructor body, so
     * clickListener is non-null when init attaches it.
     */
    private OnClickListener clickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.spinner_hint_txt) {
                // The textList check also guards mpopWindow, since setSpinnerData sets both
                // together; the width is read at tap time so the popup matches the laid-out
                // spinner.
                if (textList != null && textList.size() > 0) {
                    mpopWindow.setWidth(customSpinnerView.getWidth());
                    mpopWindow.showAsDropDown(customSpinnerView);
                    setPopImgOnOpenStatus();
                }
            }
        }
    };

    private void setPopImgOnOpenStatus(){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(spinner_direction_img, "rotation", new float[]{0f, 180f}).setDuration(200);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.start();
    }

    private void setPopImgOnDismissStatus(){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(spinner_direction_img, "rotation", new float[]{180f, 0f}).setDuration(200);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.start();
    }
}
