/*
 * Shows a modal message dialog built from the dialog layout. It loads the supermarket font from
 * assets and applies it to the title, message and OK button, sets the title, and closes only
 * through the OK button.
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

public class AlertDialogManager {
    String fontPath = "fonts/supermarket.ttf";
    public void showAlertDialog(Context context, String title, String message,Boolean status) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        final Dialog ad = new Dialog(context);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ad.setContentView(R.layout.dialog);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel turned off, Back and outside touches leave the dialog open, so the OK
        // listener below is the only way to close it.
        ad.setCancelable(false);

        TextView tle = (TextView)ad.findViewById(R.id.title_dialog);
        TextView txt_mes = (TextView)ad.findViewById(R.id.txt_message);
        Button btn_ok = (Button)ad.findViewById(R.id.button_ok);

        tle.setTypeface(tf);
        txt_mes.setTypeface(tf);
        btn_ok.setTypeface(tf);
        tle.setText(title);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
                ad.cancel();
            }
        });

        // Any non-null status, true or false, shows the message; a null status leaves the message
        // view with the layout's own text.
        if(status != null)
            txt_mes.setText(message);

        // Showing Alert Message
        ad.show();
    }

}
