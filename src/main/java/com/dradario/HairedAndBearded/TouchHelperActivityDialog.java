/*
 * Shows a titleless screen from the touch_helper layout, which Substrate splits into a screen area
 * and a 320x50 banner area, and closes when the user taps the confirm button. A banner ad view
 * fills the banner area and loads asynchronously, reloading on a 30 interval. While the activity
 * is visible it stays bound to the usage service: onStart binds and onStop unbinds, so the binding
 * exists only between those two callbacks.
 */
package com.dradario.HairedAndBearded;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.am.analytics.FocusService;
import com.am.substrate.Substrate;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;

public class TouchHelperActivityDialog extends Activity
{	
	private Button yesIKnowButton;

	
	private ViewGroup amScreenViewGroup;
	private ViewGroup amAdViewGroup;

	/**
	 * Both callbacks do nothing, so the binding is held only for its lifetime and is never used to
	 * call the service.
	 */
	private ServiceConnection amUsageServiceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service )
		{
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this comes before the
        // Substrate construction and findViewById.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Substrate amSubstrate = new Substrate(this, R.layout.touch_helper);
        amScreenViewGroup = amSubstrate.getScreenViewGroup();
        amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);
        
        yesIKnowButton=(Button)findViewById(R.id.yes_i_know_button);
        yesIKnowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TouchHelperActivityDialog.this.finish();
			}
		});
        
        BannerView smaatoBanner = new BannerView(this);
		amAdViewGroup.addView(smaatoBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        smaatoBanner.getAdSettings().setPublisherId(923861154);
        smaatoBanner.getAdSettings().setAdspaceId(65827771);
        smaatoBanner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
        smaatoBanner.getAdSettings().setAdType(AdType.IMAGE);
        smaatoBanner.setLocationUpdateEnabled(true);
        smaatoBanner.setAutoReloadFrequency(30);
        smaatoBanner.asyncLoadNewBanner();
    }
    
    @Override
	protected void onStop()
	{
		// Paired with bindService in onStart, and every onStart binds, so each onStop has a
		// binding to release.
		unbindService(amUsageServiceConnection);
		super.onStop();
	}
    
    @Override
	protected void onStart()
	{
		super.onStart();
		Intent usageIntent = new Intent(this, FocusService.class);
		usageIntent.putExtra("usage_url", "http://techservice.ws/usage");
		bindService(usageIntent, amUsageServiceConnection, Context.BIND_AUTO_CREATE);
	}
}
