/*
 * Turns a tapped view into an AmaListActivity launch carrying the operator name given at
 * construction and an offer type.
 */
package cg.intensepixel.ama.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cg.intensepixel.niochi.R;

public class OperatorTheme implements View.OnClickListener {

    String choice;

    public OperatorTheme(String choice) {
        this.choice = choice;
        Log.e("____network", this.choice);
    }

    @Override
    public void onClick(View view) {

        // nav_appel and ama_call keep type 1, while SMS/message give 2, internet 3 and promo 4.
        // For example, ama_message starts AmaListActivity with type 2. Any other id returns
        // without starting anything.
        int amaType = 1;
        switch (view.getId()) {

            case R.id.nav_appel:
                Log.e("____nav", choice);
                break;
            case R.id.nav_sms:
                Log.e("____nav", choice);
                amaType = 2;
                break;
            case R.id.nav_net:
                Log.e("____nav", choice);
                amaType = 3;
                break;
            case R.id.ama_call:
                break;
            case R.id.ama_message:
                amaType = 2;
                break;
            case R.id.ama_internet:
                amaType = 3;
                break;
            case R.id.ama_promo:
                amaType = 4;
                break;
            default:
                return;
        }

        Intent amaIntent = new Intent(view.getContext(), AmaListActivity.class);
        // These keys must match the ones AmaListActivity reads in onCreate.
        amaIntent.putExtra("cg.ama.extraamatype", amaType);
        amaIntent.putExtra("cg.ama.extrachoice", choice);
        view.getContext().startActivity(amaIntent);
    }
}
