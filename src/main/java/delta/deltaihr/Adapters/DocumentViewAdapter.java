/*
 * Binds a list of document records to rows that show each file name and a pin icon. Tapping the
 * pin opens a cancelable dialog that loads the record's file path through Picasso as an image
 * preview, with a fallback drawable if the load fails. The list given to the constructor is kept
 * as the same object, so rows and the item count always reflect its current contents.
 */
package delta.deltaihr.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import delta.deltaihr.Pojo.DocumentView;
import delta.deltaihr.R;

import java.util.List;

public class DocumentViewAdapter extends RecyclerView.Adapter<DocumentViewAdapter.VHNotification> {

    private List<DocumentView> data;
    private Context context;

    public DocumentViewAdapter(Context applicationContext, List<DocumentView> listTodayDocument) {
        this.context=applicationContext;
        this.data=listTodayDocument;
    }

    @Override
    public VHNotification onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while attaching it is left to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_documentviewe, viewGroup, false);
        return new VHNotification(view);
    }

    @Override
    public void onBindViewHolder(VHNotification vh, int position) {
        vh.tvFileName.setText(data.get(position).getFileName());
        // The file path is looked up when the pin is tapped, not when the row is bound, and the
        // dialog is built on the tapped view's context.
        vh.imgPin.setOnClickListener(v -> {
            showImageDialog(v.getContext(),data.get(position).getFilePath());
        });
    }

    private void showImageDialog(Context context, String fileUrl) {
        Dialog dialog = new Dialog(context, R.style.ImagePreviewDialog);
        dialog.setContentView(R.layout.dialog_image_preview);
        dialog.setCancelable(true);

        ImageView imgPreview = dialog.findViewById(R.id.imgPreview);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);

        // fit() scales to imgPreview's measured size and centerInside() keeps the whole image
        // visible without cropping; on a load error the no_image drawable is shown instead.
        Picasso.get()
                .load(fileUrl)
                .error(R.drawable.no_image)
                .fit()
                .centerInside()
                .into(imgPreview);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }


    @Override
    public int getItemCount() {
        // Follows the backing list's size, so changes to that list only appear on screen after a
        // notify call.
        return data.size();
    }

    /**
     * Looks up the two row views once at creation so that binding does not repeat findViewById.
     */
    public class VHNotification extends RecyclerView.ViewHolder{

        TextView tvFileName;
        ImageView imgPin;

        public VHNotification(View itemView) {
            super(itemView);
            tvFileName=itemView.findViewById(R.id.tvFileName);
            imgPin=itemView.findViewById(R.id.imgPin);
        }
    }
}
