package cg.intensepixel.ama.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cg.intensepixel.ama.ui.OperatorTheme;
import cg.intensepixel.niochi.R;

/**
 * The Airtel tab: four tiles (calls, messages, internet, promotions) that open the operator's
 * offers of that type. MtnFragment and AzurFragment change only the operator.
 */
public class AirtelFragment extends Fragment {

    protected String choice = "airtel";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operator, container, false);
        OperatorTheme operatorTheme = new OperatorTheme(choice);
        for (int id : new int[]{R.id.ama_call, R.id.ama_message, R.id.ama_internet, R.id.ama_promo}) {
            view.findViewById(id).setOnClickListener(operatorTheme);
        }
        return view;
    }
}
