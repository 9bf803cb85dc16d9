/*
 * Lists video tutorials with a title, a description and a thumbnail that Picasso loads from
 * YouTube's image host, using the video id taken from each link. Tapping the play icon passes the
 * row position and the full link to the VideoInterface given by the host.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import delta.deltaihr.Interfaces.VideoInterface;
import delta.deltaihr.Pojo.VideoTutorial;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VhVideo> {

    private Context context;
    private List<VideoTutorial> data;
    private VideoInterface videoInterface;

    public VideoAdapter(Context context, List<VideoTutorial> data, VideoInterface videoInterface) {
        this.context = context;
        this.data = data;
        this.videoInterface = videoInterface;

    }

    @Override
    public VhVideo onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_youtube_tutorial, parent, false);
        VhVideo vhVideo = new VhVideo(item);
        return vhVideo;
    }

    @Override
    public void onBindViewHolder(VhVideo holder, final int position) {
        holder.lblTitle.setText(data.get(position).getTitle());
        holder.lblDesc.setText(data.get(position).getDesc());
        // Video id is the link's "v" query parameter, else its last path segment
        String reqString = Utils.getYoutubeVideoId(data.get(position).getLink());
        // The thumbnail URL follows img.youtube.com/vi/<id>/0.jpg; for example, id "abc123" loads
        // .../vi/abc123/0.jpg. The ic_youtube placeholder shows until the image arrives. Loading
        // into the same ImageView cancels Picasso's earlier request for it, so a recycled holder
        // does not get a previous row's thumbnail.
        Picasso.get()
                .load("https://img.youtube.com/vi/" + reqString + "/0.jpg")
                .placeholder(R.drawable.ic_youtube)
                .into(holder.imgTumbnail);

        // Each bind replaces the listener left from the holder's previous row. The captured
        // position selects which link is sent.
        holder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full link is passed, not the extracted id used for the thumbnail.
                videoInterface.youtubeListener(position, data.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VhVideo extends RecyclerView.ViewHolder {

        TextView lblTitle, lblDesc;
        ImageView imgTumbnail,imgPlay;
        LinearLayout linearItem;

        public VhVideo(View itemView) {
            super(itemView);
            lblTitle = (TextView) itemView.findViewById(R.id.lblTitleVideo);
            lblDesc = (TextView) itemView.findViewById(R.id.lblDescVideo);
            imgTumbnail  = (ImageView)itemView.findViewById(R.id.imgThumbnailVideo);
            imgPlay = (ImageView)itemView.findViewById(R.id.imgBtnPlayVideo);
            linearItem = (LinearLayout)itemView.findViewById(R.id.linearItemVideo);
        }
    }
}
