/*
 * Loads the service entries for the logged-in user and shows them in a vertical list. onCreate
 * sets the status bar, hides the shared header, finds the list view and starts the request. On a
 * response with code 1, initRecycler converts each entry into a People row. It also links each row
 * to DetailActivity through the entry's id.
 */
package com.pritezo.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.pritezo.app.R;
import com.pritezo.app.model.People;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.response.PeopleContentResponse;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.ui.reycclerAdapter.PeopleListAdapter;
import com.pritezo.app.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人服务活动
 * */

public class NewServiceActivity extends BaseActivity{

    /**
     * Assigned in initView, but it gets its layout manager and adapter only after a successful
     * response.
     */
    private RecyclerView newRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setWindowStatusBarColor(this, R.color.main_color);
        ScreenUtil.setAndroidNativeLightStatusBar(this, false);
        setContentView(R.layout.activity_new_service);
        // The header layout is hidden on this screen.
        findViewById(R.id.layout_head).setVisibility(View.GONE);
        initView();
        // Called after initView so newRecycler is already set when the callback uses it.
        getPeopleContent();

    }

    /**
     *
     * 初始化试图
     * */
    private void initView(){
        newRecycler = findViewById(R.id.newRecycler);

    }

    /**
     *
     * 获取所有的“启动”
     * */
    private void getPeopleContent() {
        AsyncTaskManager.getInstance(NewServiceActivity.this)
                .request(2343, new OnDataListener() {
                    @Override
                    public Object doInBackground(int requestCode,String id) throws HttpException {
                        // sp is used here without being assigned in this class; the login id
                        // defaults to an empty string.
                        String userId=sp.getString("loginid", "");
                        return new SealAction(NewServiceActivity.this).getNewService(userId);
                    }
                    @Override
                    public void onSuccess(int requestCode, Object result) {
                        PeopleContentResponse responses= (PeopleContentResponse) result;
                        // Other codes leave the list empty without any message.
                        if(responses.getCode()==1){
                            initRecycler(responses.getData());

                        }
                    }
                    @Override
                    public void onFailure(int requestCode, int errorCode, Object result) {
                        NToast.showToast(NewServiceActivity.this, result.toString(), Toast.LENGTH_SHORT);
                    }
                });

    }

    /**
     *@param content
     *
     *初始化启动列表
     * */
    private void initRecycler(List<PeopleContentResponse.PeopleEntity> content) {
        // Each call creates a fresh list and adapter, so a repeated response replaces the shown
        // rows instead of appending.
        ArrayList<People> peoples=new ArrayList<People>();
        PeopleListAdapter peopleListAdapter=new PeopleListAdapter(NewServiceActivity.this,peoples);
        LinearLayoutManager layoutManager=new LinearLayoutManager(NewServiceActivity.this);
        newRecycler.setLayoutManager(layoutManager);
        newRecycler.setAdapter(peopleListAdapter);
        // Rows are added in the same order as content, so list position i always matches
        // content.get(i).
        for(int i=0;i<content.size();i++){
            PeopleContentResponse.PeopleEntity entity= content.get(i);
            People people= new People(entity.getCategory(),entity.getHead_face(),entity.getTitle()
                    ,entity.getDesc(),entity.getPrice(),entity.getDistance());
            peoples.add(people);
            peopleListAdapter.notifyDataSetChanged();
        }
        peopleListAdapter.setOnItemClickLitener(new PeopleListAdapter.OnItemClickLitener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Uses that one-to-one order: tapping position 2 opens the details for
                // content.get(2).getId().
                int project_id = content.get(position).getId();
                Intent intent=new Intent(NewServiceActivity.this,DetailActivity.class);
                intent.putExtra("project_id",project_id);
                startActivity(intent);
            }
        });
    }
}
