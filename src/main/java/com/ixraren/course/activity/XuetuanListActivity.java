/*
 * Shows a list of channels for one subject, loaded from the server by subject id and the app's
 * grade. onCreate sets up the header, the list and its adapter, reads "subject_id" from the
 * launching intent and asks for page 1. onPreReceiveData turns the "detail" object of a request-0
 * response into a ChannelList. onReceiveData passes that ChannelList to the adapter only when the
 * status is 0. A top refresh repeats the page-1 request, and the home view goes back.
 */
package com.ixraren.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.course.R;
import com.ixraren.course.adapter.SimpleCourseAdapter;
import com.ixraren.course.constants.CourseUrls;
import com.ixraren.course.model.ChannelList;
import com.ixraren.jixue.net.HttpEvent;
import com.ixraren.jixue.net.HttpRequest;
import com.ixraren.jixue.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XuetuanListActivity extends BaseActivity {
    protected ListView listView;
    private SimpleCourseAdapter adapter;
    private String subjectId;
    public final int initialPage = 0;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupContentView(this, R.layout.activity_xuetuan_list);

        TextView textView = (TextView)findViewById(R.id.home_left);
        textView.setText(R.string.title_activity_xuetuanlist);
        
        View homeView = findViewById(R.id.home);
        homeView.setOnClickListener(this);
        homeView.setVisibility(View.VISIBLE);

        listView = (ListView)findViewById(R.id.list);
        adapter = new SimpleCourseAdapter(this);
        listView.setAdapter(adapter);
        
        Intent intent = getIntent();
        // When the intent has no such extra this is null, and it is sent as the subject_id value
        // unchanged.
        subjectId = intent.getStringExtra("subject_id");
        
        loadPage(1, false);
    }

    // 请求内容
    private void loadPage(int page, boolean animate){
        // Request id 0 here is the id that the case 0 branches below handle; the page number and
        // the progress flag are passed into the request.
        new HttpRequest(0, CourseUrls.xuetuanUrl, 2, this, page, true)
            .setShowProgress(animate)
            .send("subject_id", subjectId, "grade", TupoCourseApp.getGrade());
    }
    
    @Override
    public void onRequestComplete(HttpEvent e) {
    	// The base handling runs first, then the same event goes to onReceiveData.
    	super.onRequestComplete(e);
    	this.onReceiveData(e);
    }
    
    @Override
    public Object onPreReceiveData(HttpEvent e) {
    	Object data = null;
    	switch (e.requestId) {
		case 0:  // list xueyuans
			try {
                // The channels sit under "detail", not at the top level; a missing "detail" or bad
                // JSON throws, is logged, and leaves data null.
                JSONObject json = new JSONObject(e.response.content).getJSONObject("detail");
                data = ChannelList.fromJson(json);
            } 
			catch (JSONException ex) {
                Log.e("xuetuanlistActivity", "onPreReceiveData error");
                ex.printStackTrace();
            }
			break;
		}
		 
		// Returns null for any request id other than 0 and when parsing failed.
		return data;
    }
    
    @Override
    public void onReceiveData(HttpEvent e) {
    	super.onReceiveData(e);
    	// Only status 0 is handled; any other status leaves the list as it was.
    	if (e.response.status == 0) {
    		switch (e.requestId) {
    		case 0:
    			// The instanceof test also skips a null result from a failed parse.
    			if (e.response.data instanceof ChannelList) {
    				showChannels((ChannelList)e.response.data);
    			}
    			break;
    		}
    	}
    }

	@Override
	public void onRefresh(boolean isTop) {
        // A refresh from the bottom is ignored, so only page 1 is ever requested here.
        if (isTop) {
            loadPage(1, false);
        }
	}
	
	private void showChannels(ChannelList data) {
		adapter.setData(data);
	}
	
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.home) {
            goBack();
        }
    }
}
