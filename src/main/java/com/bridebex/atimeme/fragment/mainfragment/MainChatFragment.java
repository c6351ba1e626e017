/*
 * Shows the chat users stored under the database's "Users" node, leaving out the signed-in chat
 * user, and opens a conversation on tap. usersListener is attached when the view is made and
 * removed when it is destroyed. Each change rebuilds chatUsers from the full snapshot.
 * ChatUserAdapter reads that list directly, so the adapter is told after every rebuild, and the
 * empty text and the list swap visibility by whether anyone is left.
 */
package com.bridebex.atimeme.fragment.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galtetor.firebase.chat.activities.MessageActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The Chat tab: every chat user (the "Users" records LoginActivity writes) but the signed-in one,
 * with name and picture. The list follows the database while the tab's view lives; a tap on a
 * row opens the conversation with that user.
 */
public class MainChatFragment extends Fragment {
    private Context mContext;
    private RecyclerView rvChatUsers;
    private TextView tvNoChatUsers;
    private ChatUserAdapter chatUserAdapter;
    /**
     * Raw snapshots are kept, so each row reads its "username" and "imageURL" children only when
     * bound.
     */
    private ArrayList<DataSnapshot> chatUsers = new ArrayList<>();
    private DatabaseReference reference;
    private String currentUserId;

    /**
     * Kept in a field so the same listener instance can be removed in onDestroyView.
     */
    private final ValueEventListener usersListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Cleared first because each callback brings the whole node, not just the change; for
            // example, three children, one of them the current user, give two rows.
            chatUsers.clear();
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                if (!snapshot.getKey().equals(currentUserId)) {
                    chatUsers.add(snapshot);
                }
            }
            chatUserAdapter.notifyDataSetChanged();
            // After each rebuild exactly one of the empty text and the list is shown.
            tvNoChatUsers.setVisibility(chatUsers.isEmpty() ? View.VISIBLE : View.GONE);
            rvChatUsers.setVisibility(chatUsers.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // A cancelled listen leaves the last list on screen.
        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        rvChatUsers = view.findViewById(R.id.rvChatUsers);
        tvNoChatUsers = view.findViewById(R.id.tvNoChatUsers);
        rvChatUsers.setLayoutManager(new LinearLayoutManager(mContext));
        chatUserAdapter = new ChatUserAdapter();
        rvChatUsers.setAdapter(chatUserAdapter);

        // The chat sign-in is made by LoginActivity; without one nobody is left out of the list.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        currentUserId = firebaseUser != null ? firebaseUser.getUid() : null;
        reference = FirebaseDatabase.getInstance().getReference("Users");
        // The listener fires once with the current data and again on every change under "Users".
        reference.addValueEventListener(usersListener);
    }

    @Override
    public void onDestroyView() {
        // Removed before the views go, since later callbacks would touch the destroyed list and
        // text; reference is set in onViewCreated, which runs whenever a view was made.
        reference.removeEventListener(usersListener);
        super.onDestroyView();
    }

    private class ChatUserAdapter extends RecyclerView.Adapter<ChatUserAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chat_user, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions index chatUsers directly, so the list and the adapter change only
            // together, as onDataChange does.
            DataSnapshot user = chatUsers.get(position);
            holder.tvChatUserName.setText(user.child("username").getValue(String.class));

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.placeholder_user_profile)
                    .error(R.drawable.placeholder_user_profile);

            // The picture name is appended to PROFILE_PIC; the placeholder shows while loading and
            // again if the load fails.
            Glide.with(mContext)
                    .load(WebConstants.PROFILE_PIC + user.child("imageURL").getValue(String.class))
                    .apply(options)
                    .into(holder.imgChatUserProfile);
        }

        @Override
        public int getItemCount() {
            return chatUsers.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private CircleImageView imgChatUserProfile;
            private TextView tvChatUserName;

            private ViewHolder(View itemView) {
                super(itemView);
                imgChatUserProfile = itemView.findViewById(R.id.imgChatUserProfile);
                tvChatUserName = itemView.findViewById(R.id.tvChatUserName);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION comes when the row is being removed or the adapter changed since the
                // last layout; such a tap is dropped.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(mContext, MessageActivity.class);
                // The database key of the user's record is the id MessageActivity receives as
                // "userId".
                intent.putExtra("userId", chatUsers.get(position).getKey());
                startActivity(intent);
            }
        }
    }
}
