package gardetix.com.earthquake.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import gardetix.com.earthquake.R;

/**
 * Progress dialog that shows an animated gif and a message, styled with DialogTheme.
 */
public class AnimatedProgressDialog extends AlertDialog {

    private CharSequence message;

    private TextView textView;

    protected AnimatedProgressDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        //Progress dialog text (using layout text view) initialization
        initMessage();
        //initialization of progress dialog
        initProgress();
    }


    /**
     * The message must be set before the first show. It is only read in onCreate.
     */
    public void setMessage(CharSequence msg) {
        message = msg;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setText(CharSequence text) {

    }

    /**
     * Loads the animated gif into the dialog
     */
    private void initProgress() {
        ImageView aniView = (ImageView) this.findViewById(R.id.animImg); // load the gif image
        // Glide plays the earth gif into animImg, which the layout must contain.
        Glide.with(getContext()).load(R.drawable.earth)
                .asGif()
                .crossFade()
                .into(aniView);
    }

    /**
     * This method initialize the progress dialog message
     */
    private void initMessage() {
        //get text view from dialog
        textView = (TextView) findViewById(R.id.message);
        //check if message have text
        if (message != null && message.length() > 0) {
            //show message
            textView.setText(message);
        }
        // Only messages containing "Loading" get the dot animation. Each tick replaces the whole
        // text, so any other words in the message are lost.
        if (message != null && message.toString().contains("Loading")) {
            /* this thread is for create effect of loading...*/
            (new Thread() {
                @Override
                public void run() {
                    int incC = 0;
                    // This loop ends when the thread is interrupted or the dialog is no longer shown.
                    while (true) {
                        try {
                            sleep(100);
                            if (!isShowing()) return;
                            // incC rises 100 per 100 ms tick. Ticks 0–400 show one dot and 500–900
                            // show two. At 1000 three dots show and hold 500 ms more. The reset to
                            // 0 is followed by +100, so later cycles start at 100 and show one dot
                            // for four ticks, not five.
                            if ( incC < 500) {
                                // The text is posted to the view because views may only be changed
                                // on the UI thread.
                                textView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        textView.setText("Loading .");
                                    }
                                });
                            } else if (incC >= 500 && incC < 1000) {
                                textView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        textView.setText("Loading ..");
                                    }
                                });
                            } else if (incC >= 1000) {
                                textView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        textView.setText("Loading ...");
                                    }
                                });
                                sleep(500);
                                incC = 0;
                            }
                            incC +=100;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }).start();
        }
    }
}
