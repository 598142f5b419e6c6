/*
 * Shows a modal, non-cancelable message dialog from the dialog layout, with the supermarket font
 * on the title, message and OK button. Unlike AlertDialogManager, it leaves the title text as the
 * layout has it and always sets the message.
 */
package app.jalmenex.jobbkk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogAlert {

    String fontPath = "fonts/supermarket.ttf";

    public void showDialog(Context context, String msg){
        // The font is loaded from assets again on every call.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        final Dialog ad = new Dialog(context);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ad.setContentView(R.layout.dialog);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches cannot close it; only the OK button's listener does.
        ad.setCancelable(false);

        TextView title = (TextView)ad.findViewById(R.id.title_dialog);
        TextView  txt_mes= (TextView)ad.findViewById(R.id.txt_message);
        Button btn_ok =(Button)ad.findViewById(R.id.button_ok);

        title.setTypeface(tf);
        txt_mes.setTypeface(tf);
        btn_ok.setTypeface(tf);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
                ad.cancel();
            }
        });

            txt_mes.setText(msg);
        ad.show();
    }

}
