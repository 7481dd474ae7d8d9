/*
 * Lists one operator's offers filtered by a numeric type, both taken from intent extras. onCreate
 * picks a layout for the operator, sets the header for the type and creates an OperatorAdapter
 * with no items. DataLoadTask then filters that operator's offers off the main thread. When it
 * completes, the result is stored in items and the adapter is attached to the RecyclerView. The
 * dial and call callbacks index into items, so they rely on the load having finished.
 */
package cg.intensepixel.ama.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cg.intensepixel.ama.MainActivity;
import cg.intensepixel.ama.data.Offer;
import cg.intensepixel.ama.data.OperateurDao;
import cg.intensepixel.ama.data.Operator;
import cg.intensepixel.ama.tools.DaoProvider;
import cg.intensepixel.ama.ui.adapter.OperatorAdapter;
import cg.intensepixel.niochi.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AmaListActivity extends AppCompatActivity implements OperatorAdapter.OperatorItemListener {


    RecyclerView recyclerView;
    OperatorAdapter operatorAdapter;
    ImageView headerImage;
    List<Offer> items;
    String choice;
    int amaType;

    /**
     * Keeps the offers whose type equals the argument, in their original order. For example, types
     * [1, 2, 1] with type 1 keep the first and third offers. A null list yields null rather than
     * an empty list.
     */
    private List<Offer> filterByType(List<Offer> offers, int type) {
        List<Offer> filtered = new ArrayList<>();
        if (offers != null) {
            Iterator<Offer> iterator = offers.iterator();
            while (iterator.hasNext()) {
                Offer offer = iterator.next();
                if (offer.getType().intValue() == type) {
                    filtered.add(offer);
                }
            }
        } else {
            filtered = null;
        }

        return filtered;
    }

    /**
     * Types 1 to 4 select the call, message, internet and info bars; any other type leaves the
     * layout's own image.
     */
    private void updateHeaderImage() {
        switch (amaType) {
            case 1:
                headerImage.setImageResource(R.drawable.bar_appel);
                break;
            case 2:
                headerImage.setImageResource(R.drawable.bar_message);
                break;
            case 3:
                headerImage.setImageResource(R.drawable.bar_internet);
                break;
            case 4:
                headerImage.setImageResource(R.drawable.bar_info);
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the trimmed, URI-encoded number after "tel:".
     */
    @Override
    public void dialNumber(int position) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + Uri.encode(items.get(position).getNumber().trim())));
        startActivity(dialIntent);
    }

    /**
     * ACTION_CALL is started only when ActivityCompat.checkSelfPermission returns
     * PERMISSION_GRANTED for CALL_PHONE. Otherwise CALL_PHONE is passed to
     * ActivityCompat.requestPermissions with code 20, and this click places no call.
     */
    @Override
    public void callNumber(View view, int position) {

        String phone = Uri.encode(items.get(position).getNumber().trim());
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

        if (ActivityCompat.checkSelfPermission(AmaListActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) view.getContext(), new String[]{Manifest.permission.CALL_PHONE}, 20);

        } else {
            startActivity(callIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is discarded; this runs before DataLoadTask calls the static
        // DaoProvider.getReadOnlyDao.
        new DaoProvider(getApplicationContext());
        // choice is null on a fresh instance, so the extras written by OperatorTheme are read here
        // and must be present.
        if (choice == null) {
            Bundle extras = getIntent().getExtras();
            choice = extras.getString("cg.ama.extrachoice");
            amaType = extras.getInt("cg.ama.extraamatype");
            Log.e("____type", "" + amaType);
        }


        // "airtel" and "azur" have their own layouts, and any other choice, "mtn" included, uses
        // the MTN layout. Each layout must contain image_header, toolbar and detailsRecycler.
        if (choice != null && choice.equals("airtel")) {
            setContentView(R.layout.activity_ama_details);
            headerImage = (ImageView) findViewById(R.id.image_header);
        } else if (choice.equals("azur")) {
            setContentView(R.layout.activity_ama_details_azur);
            headerImage = (ImageView) findViewById(R.id.image_header);
        } else {
            setContentView(R.layout.activity_ama_details_mtn);
            headerImage = (ImageView) findViewById(R.id.image_header);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        updateHeaderImage();


        recyclerView = (RecyclerView) findViewById(R.id.detailsRecycler);

        operatorAdapter = new OperatorAdapter(getBaseContext(), null, choice, amaType);
        operatorAdapter.setItemListener(this);


        // onPostExecute runs on the main thread, so the views can be updated there. The raw
        // AsyncTask hands back an Object, which is cast to List<Offer>.
        new DataLoadTask() {
            @Override
            protected void onPostExecute(Object o) {
                onItemsLoaded((List<Offer>) o);
            }

            protected void onItemsLoaded(List<Offer> itms) {
                super.onPostExecute(itms);
                items = itms;
                operatorAdapter.setItems(items);
                recyclerView.setAdapter(operatorAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setHasFixedSize(true);
            }
        }.execute();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts MainActivity explicitly and finishes this screen.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A raw AsyncTask that reads choice and amaType from the enclosing activity and returns
     * loadEntries' list as an Object.
     */
    class DataLoadTask extends AsyncTask {

        protected List<Offer> loadEntries(Object... params) {

            List<Offer> amas = null;
            OperateurDao operateurDao = (OperateurDao) DaoProvider.getReadOnlyDao(Operator.class);
            // Only the three lowercase names are matched; any other value leaves amas null.
            switch (choice) {
                case "airtel":
                    Operator ama = operateurDao.findByName("AIRTEL");
                    amas = filterByType(ama.getOffers(), amaType);
                    break;
                case "azur":
                    amas = filterByType(operateurDao.findByName("AZUR").getOffers(), amaType);
                    break;
                case "mtn":
                    amas = filterByType(operateurDao.findByName("MTN").getOffers(), amaType);
                    break;
            }

            return amas;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadEntries(params);
        }
    }
}
