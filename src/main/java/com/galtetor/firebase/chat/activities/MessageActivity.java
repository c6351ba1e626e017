/*
 * onCreate checks the chat sign-in and the extra, wires the views and adapter, loads the other
 * user's name once, and binds the Chats reference. After that, onResume attaches chatsListener and
 * onPause detaches it, so only a visible screen rebuilds the list. Each change to Chats rebuilds
 * messages from the whole node, keeping only this pair's messages, and the adapter reads that
 * shared list by position. Sending writes a new child, which comes back through the same listener
 * rather than being added to the list directly.
 */
package com.galtetor.firebase.chat.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The conversation between the signed-in chat user and the chat user named by the "userId"
 * extra. Each message is a child of "Chats" made with push(), holding sender, receiver, message
 * and isseen; push keys sort in sending order, so the children come oldest first. While the
 * screen is shown it follows "Chats" and marks the other user's messages to it as seen.
 */
public class MessageActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvMessageUserName;
    private RecyclerView rvMessages;
    private EditText etMessage;
    private Button btnSendMessage;
    private MessageAdapter messageAdapter;
    /**
     * This list is shared by chatsListener, which refills it, and MessageAdapter, which reads it
     * by position. It holds raw snapshots, so the adapter reads sender and message itself.
     */
    private ArrayList<DataSnapshot> messages = new ArrayList<>();
    /**
     * This is assigned last in onCreate, after the sign-in check, and both onResume and onPause go
     * through it.
     */
    private DatabaseReference chatsReference;
    private String userId;
    private String currentUserId;

    private final ValueEventListener chatsListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Every change to Chats delivers the whole node, so the list is cleared and rebuilt
            // rather than appended to.
            messages.clear();
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                String sender = snapshot.child("sender").getValue(String.class);
                String receiver = snapshot.child("receiver").getValue(String.class);
                // Only messages between these two users are kept, in either direction: a message
                // from A to B and one from B to A both show, and messages between any other pair
                // are skipped.
                if (currentUserId.equals(sender) && userId.equals(receiver)) {
                    messages.add(snapshot);
                } else if (userId.equals(sender) && currentUserId.equals(receiver)) {
                    messages.add(snapshot);
                    // Only messages sent to the current user are marked, and only when isseen is
                    // not already true; a missing isseen reads as null and is marked too. Each
                    // write changes Chats and fires this listener again, but the second pass finds
                    // isseen true and writes nothing.
                    if (!Boolean.TRUE.equals(snapshot.child("isseen").getValue(Boolean.class))) {
                        chatsReference.child(snapshot.getKey()).child("isseen").setValue(true);
                    }
                }
            }
            messageAdapter.notifyDataSetChanged();
            // This check is needed because an empty list would otherwise give scroll position -1.
            if (!messages.isEmpty()) {
                rvMessages.scrollToPosition(messages.size() - 1);
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarMessage));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        userId = getIntent().getStringExtra("userId");
        // The chat sign-in is made by LoginActivity; without it no message can name its sender.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Returning here leaves the views and chatsReference unset. Calling finish() inside
        // onCreate stops onResume from running, so the listener is never attached.
        if (firebaseUser == null || userId == null) {
            Toast.makeText(this, "Chat is not available! Please log in again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        currentUserId = firebaseUser.getUid();

        tvMessageUserName = findViewById(R.id.tvMessageUserName);
        rvMessages = findViewById(R.id.rvMessages);
        etMessage = findViewById(R.id.etMessage);
        btnSendMessage = findViewById(R.id.btnSendMessage);
        btnSendMessage.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input, with
        // the newest message last.
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter();
        rvMessages.setAdapter(messageAdapter);

        // The title is read once from Users/<userId>/username, so a later rename is not picked up
        // while the screen is open.
        FirebaseDatabase.getInstance().getReference("Users").child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        tvMessageUserName.setText(dataSnapshot.child("username").getValue(String.class));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
        chatsReference = FirebaseDatabase.getInstance().getReference("Chats");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached here rather than in onCreate, so the screen listens, and marks
        // messages as seen, only while it is in the foreground.
        chatsReference.addValueEventListener(chatsListener);
    }

    @Override
    protected void onPause() {
        // The listener is removed before super.onPause so that no further updates reach the list
        // once the screen leaves the foreground.
        chatsReference.removeEventListener(chatsListener);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSendMessage) {
            String message = etMessage.getText().toString().trim();
            if (message.equals("")) {
                Toast.makeText(this, "You can't send an empty message", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("sender", currentUserId);
            hashMap.put("receiver", userId);
            hashMap.put("message", message);
            hashMap.put("isseen", false);
            // push() gives a key later than the earlier ones, so the new message sorts last. It is
            // not added to messages here; it shows up when the listener sees the write.
            chatsReference.push().setValue(hashMap);
            etMessage.setText("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chat_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DataSnapshot chat = messages.get(position);
            // A message counts as own when its sender is the signed-in user. Own messages sit at
            // the end of the row and the other user's at the start, each with its own background.
            boolean own = currentUserId.equals(chat.child("sender").getValue(String.class));
            holder.tvChatMessage.setText(chat.child("message").getValue(String.class));
            holder.layoutChatItem.setGravity(own ? Gravity.END : Gravity.START);
            holder.tvChatMessage.setBackgroundColor(own ? Color.parseColor("#C8E6C9") : Color.parseColor("#E0E0E0"));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout layoutChatItem;
            private TextView tvChatMessage;

            private ViewHolder(View itemView) {
                super(itemView);
                layoutChatItem = itemView.findViewById(R.id.layoutChatItem);
                tvChatMessage = itemView.findViewById(R.id.tvChatMessage);
            }
        }
    }
}
