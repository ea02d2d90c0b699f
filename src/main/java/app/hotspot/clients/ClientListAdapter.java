/*
 * Binds a list of Client objects to list rows, showing each client's title, MAC and IP along with
 * a per-row progress indicator that is hidden once the client has a connection result. Rows are
 * inflated once and then recycled through a ViewHolder stored in the view's tag. Each bind
 * rewrites the text, the click listener and the progress state, so nothing carries over from a
 * row's previous client. Clicks are forwarded, with the client at that position, to the
 * ItemClickListener field if one has been set.
 */
package app.hotspot.clients;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torlelio.hotspotmanager.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ClientListAdapter extends BaseAdapter {

    /**
     * Receives the Client whose row was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(Client client);
    }

    public LayoutInflater inflater;
    /**
     * Holds the same list object the caller passes in, not a copy; ArpScanner passes the
     * activity's clients list, so later changes to it appear after notifyDataSetChanged.
     */
    public List<Client> clients;

    /**
     * May stay null, in which case row clicks are ignored.
     */
    public ClientListAdapter.ItemClickListener listener;

    public class ListWrapper extends SimpleImageLoadingListener {
        public ListWrapper() {
            Collections.synchronizedList(new LinkedList());
        }
    }

    public ClientListAdapter(Context context, List<Client> clients) {
        ImageLoader.getInstance();
        new ListWrapper();
        this.clients = clients;
        this.inflater = LayoutInflater.from(context);
        ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent));
        ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary));
        ImageScaleType scaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        bitmapOptions.inPreferredConfig = config;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows.
        if (this.clients.size() > 0)
            return this.clients.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the list.
        return this.clients.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse: the layout is inflated and its
        // views are looked up once and cached in the tag. Otherwise the cached holder is read
        // back.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.inflate_allsongsitem, null);
            holder = new ViewHolder();
            ImageView artView = convertView.findViewById(R.id.img_mediaArt);
            holder.titleView = convertView.findViewById(R.id.text_mediaTitle);
            holder.descView = convertView.findViewById(R.id.text_mediaDesc);
            holder.subtitleView = convertView.findViewById(R.id.text_mediaTitle1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is rebound on every call, so a recycled row loses its old client's values.
        Client client = this.clients.get(position);
        holder.titleView.setText(client.title);
        holder.descView.setText(client.mac);
        holder.subtitleView.setText(client.ip);

        String bitmapToLoad = client.imageUri;
        // The listener is replaced on each bind and reads clients at click time, so it uses
        // whatever list element sits at that position when the tap happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(clients.get(position));
            }
        });
        // Only rows with a connectionResult hide the progress view and switch the icon. The else
        // branch restores them on a reused row.
        if (client.connectionResult != null) {
            convertView.findViewById(R.id.pg).setVisibility(View.GONE);
            convertView.findViewById(R.id.img_moreicon).setBackgroundResource(R.drawable.bt_hp_on);
        } else {
            convertView.findViewById(R.id.pg).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.img_moreicon).setBackgroundResource(0);
        }
        return convertView;
    }

    /**
     * Caches the three text views so a reused row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView descView;
        public TextView subtitleView;
    }
}
