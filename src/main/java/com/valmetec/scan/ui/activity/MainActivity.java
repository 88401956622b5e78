/*
 * Binds the main layout to a User, shares that same User through MemCache, and on each button
 * press renames it with a running counter.
 */
package com.valmetec.scan.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.valmetec.scan.R;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.databinding.ActivityMainBinding;
import com.valmetec.scan.entity.viewmodel.User;
import com.valmetec.scan.ui.base.BaseActivity;

public class MainActivity extends BaseActivity{

    private int i=0;
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityMainBinding binding= DataBindingUtil.setContentView(this,R.layout.activity_main);
       user=new User("T");
        binding.setUser(user);
        MemCache.getInstance().setData("user",user);
    }

    public void btnClick(View view){
            // Reads back the instance stored under "user" in onCreate, which is the one bound to
            // the layout; the cast fails if another type sits under that key.
            User mUser= (User) MemCache.getInstance().getData("user");
         // The first press sets "0", the next "1", and so on.
         mUser.setFirstName(i+"");
         ++i;
    }

}
