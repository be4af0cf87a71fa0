/*
 * Scans for nearby Bluetooth LE devices, lists the supported ones sorted by address, and pairs the
 * one the user taps through the application's BLE interface. Each refresh (and every onResume)
 * clears the list, switches the application to PAIR mode, starts a scan and a timer thread that
 * ends the scan ten seconds later. Found devices arrive as BleFoundEvent on the Otto bus and go
 * through addDevice on the UI thread into deviceList, which DeviceAdapter shares and re-sorts. A
 * tap requests a connection; BlePairedEvent then opens NewDeviceBindActivity for an unknown device
 * or shows an "already exists" dialog.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.ble.Device;
import com.velrotro.lifesense.sdk.ble.Utils;
import com.velrotro.lifesense.sdk.ble.event.BleConnectedEvent;
import com.velrotro.lifesense.sdk.ble.event.BleDisconnectedEvent;
import com.velrotro.lifesense.sdk.ble.event.BleFoundEvent;
import com.velrotro.lifesense.sdk.ble.event.BlePaireFailedEvent;
import com.velrotro.lifesense.sdk.ble.event.BlePairedEvent;
import com.velrotro.lifesense.sdk.ble.event.BlePairingEvent;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.ProductInfo;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.utils.DeviceFilter;

import oblavo.vitasigns.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PairBlueDeviceActivity extends BaseActivity
{
	public static final String TAG = "PairBlueDeviceActivity";

	/**
	 * Static, so it is shared by every instance; onResume clears it, and while it is true
	 * onDestroy leaves the BLE mode unchanged.
	 */
	static boolean isPairingActivity = false;
	public int somevalue = 10;
	
	private BluetoothAdapter mBtAdapter;
	
	// 设备列表
	List<BluetoothDevice> deviceList;
	ListView listView;

	/** 设备信息的adapter */
	private DeviceAdapter deviceAdapter;

	/** 刷新时的刷新图标 */
	ProgressBar pbReflesh;
	DialogUtil dialogUtil;
	/**
	 * Keyed by device address and written only by addDevice; values coming from onBleFound are
	 * always 0.
	 */
	Map<String, Integer> devRssiValues;

	/**
	 * Set on each tap so onBlePaireFailed can ignore failures reported for any other address.
	 */
	BluetoothDevice mDevice = null;
	String serialNumber = "";
	
	private TextView  tv_find_device;

	/**
	 * The timer thread of the latest refresh, kept so the next refresh can interrupt it.
	 */
	private Thread stopScanThread;
	
	Runnable stop_scan = new Runnable()
	{

		@Override
		public void run()
		{
			try
			{
				// Runs on its own thread started by refresh(), so sleeping here does not block the
				// UI. The scan stops 10 seconds after this thread starts; each refresh interrupts
				// the earlier such thread and starts another.
				Thread.sleep(10000);
				stopScan();
			}
			catch (InterruptedException e)
			{
				// An interrupt comes from a newer refresh, whose own thread will stop the scan
				// instead.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		dialogUtil = new DialogUtil();
		sharePreUtil = new SharePreUtil(this);
	}

	@Override
	protected void initUI()
	{
		super.initUI();
		// 设置头部导航栏的标题内容
		setTopText(R.string.device_choose_mode_title);
		// 设置中间容器的视图
		setCenterView(R.layout.activity_pair_blue);

		listView = (ListView) findViewById(R.id.lv_blue_dev);
		pbReflesh = (ProgressBar) findViewById(R.id.pb_loading);
		tv_find_device =  (TextView) findViewById(R.id.tv_find_device);
		
		// 设置ProgressBar不可见
		pbReflesh.setVisibility(View.INVISIBLE);
		// 添加刷新图标按钮，并设置刷新按钮的监听事件
		setRightButton(R.drawable.selector_reflash_blue, 0, refreshListener);
		// 设置返回按钮的事件监听，返回到SettingActivity
		super.setLeftButtonListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(PairBlueDeviceActivity.this,
						SettingActivity.class);
				startActivity(i);
				// Finishing after starting SettingActivity removes this screen from the back
				// stack.
				finish();
			}
		});

		// 初始化设备列表
		deviceList = new ArrayList<BluetoothDevice>();

		// 初始化设备adapter
		deviceAdapter = new DeviceAdapter(this, deviceList);

		// 初始化设备RSSI值表
		devRssiValues = new HashMap<String, Integer>();

		listView.setAdapter(deviceAdapter);

		listView.setOnItemClickListener(mDeviceClickListener);
		
		// Read by mReceiver to check whether Bluetooth is still on.
		this.mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/** 刷新图标按钮的监听器 */
	View.OnClickListener refreshListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			refresh();
		}
	};

	/** 设备对象被选中的监听器 */
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Ends the scan and hides the progress bar before a connection is attempted.
			stopScan();
			serialNumber = "";

			BluetoothDevice device = (BluetoothDevice) deviceList.get(position);
			mDevice = device;

			// Holds the device's Bluetooth name; DeviceFilter maps the derived broadcast name to a
			// ProductInfo, and null means the product is not supported.
			String mac = device.getName();
			String broadcastName = Utils.getBroadcastName(mac);
			ProductInfo pi = DeviceFilter.getProductInfo(broadcastName);
			if (pi != null && !"04".equals(pi.getTypeCode()))
			{

				if("04".equals(pi.getTypeCode()))
				{
					
					DialogUtil.dismissDialog();
					isPairingActivity = true;
					Intent intent = new Intent(PairBlueDeviceActivity.this,
							PedometerBindActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("bluetoothdevice", device);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else
				{

					// On false, the posted failure event reaches onBlePaireFailed, which shows the
					// error because mDevice already matches; otherwise the pairing dialog waits
					// for BlePairedEvent or BlePaireFailedEvent.
					if (!myApplication.getIBle().requestConnect(
							mDevice.getAddress()))
					{
						BusProvider.getInstance().post(
								new BlePaireFailedEvent(mDevice.getAddress()));
						return;
					}

					dialogUtil.showDialogPairingBlue(PairBlueDeviceActivity.this);
				}
			}
			else
			{

				dialogUtil.showDialogSingleBtn(PairBlueDeviceActivity.this,
						R.string.hint_device_not_supported, R.string.btn_ok);
			}
		}
	};

	/** 设备adapter */
	class DeviceAdapter extends BaseAdapter
	{

		Context context;
		LayoutInflater inflater;
		List<BluetoothDevice> devices;
		int position;

		/**
		 * Orders devices by address string, so "00:1A…" is placed before "C4:7F…".
		 */
		private Comparator<BluetoothDevice> comparator = new Comparator<BluetoothDevice>()
		{

			@Override
			public int compare(BluetoothDevice b1, BluetoothDevice b2)
			{
				String s1 = b1.getAddress();
				String s2 = b2.getAddress();
				return s1.compareTo(s2) > 0 ? 1 : -1;
			}
		};

		public DeviceAdapter(Context context, List<BluetoothDevice> devices)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.devices = devices;
		}

		@Override
		public int getCount()
		{
			return devices.size();
		}

		@Override
		public Object getItem(int position)
		{
			return devices.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Sorting happens in place on the list shared with deviceList, so the positions passed to
		 * onItemClick match the sorted rows.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			doSort(devices);
			super.notifyDataSetChanged();
		}

		private List<BluetoothDevice> doSort(List<BluetoothDevice> _list)
		{
			Collections.sort(_list, comparator);
			return _list;
		}

		public class ViewHolder
		{
			ImageView ivDevice;
			TextView tvDevMsg;
			TextView tvDevModel;
			ImageView deviceType;

			public ViewHolder(View view)
			{
				ivDevice = (ImageView) view.findViewById(R.id.iv_blue_dev);
				deviceType = (ImageView) view.findViewById(R.id.device_type);
				tvDevMsg = (TextView) view.findViewById(R.id.tv_device_msg);
				tvDevModel = (TextView) view.findViewById(R.id.tv_device_model);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			this.position = position;
			BluetoothDevice device = devices.get(position);
			ViewHolder holder;
			// Views without a ViewHolder tag are inflated fresh; others are reused.
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = inflater.inflate(R.layout.item_blue_dev, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			String mac = device.getName();
			String broadcastName = Utils.getBroadcastName(mac);
			ProductInfo pi = DeviceFilter.getProductInfo(broadcastName);
			if (pi != null)
			{
				holder.tvDevModel.setText(pi.getModelNum());
				holder.tvDevMsg.setText(pi.getDisplayName());
				holder.ivDevice.setImageResource(pi.getDrawable());
				String disPlayName = pi.getDisplayName();
				int typeCode;
				// 显示名以"秤"结尾的设备使用秤的图标
				int j = disPlayName.lastIndexOf("秤");
				if (j != -1)
				{
					typeCode = j;
					String tempString= disPlayName.substring(typeCode);

					if (tempString.equals("秤"))
					{
						holder.deviceType.setImageResource(R.drawable.icon_cursor1);
					}
					else
					{
						holder.deviceType.setImageResource(R.drawable.icon_cursor2);
					}
				}
				else
				{
					holder.deviceType.setImageResource(R.drawable.icon_cursor2);
				}
			}
			else
			{
				// Every field is cleared so a recycled row does not keep a previous device's data.
				holder.tvDevModel.setText("");
				holder.tvDevMsg.setText(R.string.unknown_device);
				holder.ivDevice.setImageDrawable(null);
				holder.deviceType.setImageDrawable(null);
			}

			return convertView;
		}
	}

	private void addDevice(BluetoothDevice device, int rssi, boolean isPairMode)
	{
		String mac = device.getName();
		// Devices with no name or a name shorter than six characters are dropped.
		if (mac == null || mac.length() < 6)
			return;

		// Outside PAIR mode found devices are not listed at all.
		if (isPairMode)
		{
			devRssiValues.put(device.getAddress(), rssi);
			// A repeated address with the same name is ignored; with a different name the old
			// entry is replaced, and the break right after remove stops the for-each from
			// continuing over the changed list.
			for (BluetoothDevice i : deviceList)
			{
				if (i.getAddress().equals(device.getAddress()))
				{
					if (i.getName().equalsIgnoreCase(device.getName()))
						return;
					else
						deviceList.remove(i);
					break;
				}
			}
			tv_find_device.setText(R.string.blue_found_dev);
			deviceList.add(device);
			// Also re-sorts the list through the adapter's override.
			deviceAdapter.notifyDataSetChanged();
		}

	}

	public void onStart()
	{
		super.onStart();

		// 注册Receiver来获取蓝牙设备相关的结果
		IntentFilter filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Registered here and unregistered in onStop, so the receiver only runs while the activity
		// is started.
		this.registerReceiver(mReceiver, filter);
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();

		// Unregister broadcast listeners
		this.unregisterReceiver(mReceiver);
	}
	protected void onDestroy()
	{
		super.onDestroy();
		if (!isPairingActivity)
			myApplication.setBleMode(MyApplication.BleMode.INACTIVE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		isPairingActivity = false;
		// Every return to the foreground clears the list and starts a new scan.
		refresh();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		
		DialogUtil.dismissDialog();
		// Stops the scan whenever the activity leaves the foreground, even before the timer fires.
		myApplication.stopBleScan();
	}

	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() 
	{
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) 
			{               
				setProgressBarIndeterminateVisibility(false);
			}
			// 蓝牙被关闭时退出页面
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
					&& !mBtAdapter.isEnabled()) 
			{
				finish();
			}
		}
	};
	
	@Subscribe
	public void onBleFound(BleFoundEvent event)
	{
		final BluetoothDevice device = event.device;
		// Otto delivers on the posting thread, and addDevice touches views and the adapter's list,
		// so the work is moved to the UI thread.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// The PAIR check is made when the runnable runs, not when the event was posted.
				addDevice(device, 0, myApplication.getBleMode() == MyApplication.BleMode.PAIR);
			}
		});

	}

	@Subscribe
	public void onBleConnected(BleConnectedEvent e)
	{
	}

	@Subscribe
	public void onBleDisconnected(BleDisconnectedEvent e)
	{
		Log.d(TAG, "onBleDisconnected");
	}

	@Subscribe
	public void onBlePairing(BlePairingEvent e)
	{
	}

	@Subscribe
	public void onBlePaireFailed(BlePaireFailedEvent paireFailedEvent)
	{
		// Only a failure for the tapped device shows the error dialog.
		if(mDevice!=null&&mDevice.getAddress().equals(paireFailedEvent.getAddress()))
			dialogUtil.showDialogSingleBtn(PairBlueDeviceActivity.this, R.string.err_pairing, R.string.btn_ok);
	}

	@Subscribe
	public void onBlePaired(BlePairedEvent e)
	{
		// Pairing is finished, so the application leaves PAIR mode before the device is looked up.
		myApplication.setBleMode(MyApplication.BleMode.INACTIVE);
		Device device = myApplication.getBleDevice();
		String deviceId = device.getSerialString();
		// A device is known only if its serial string is stored for the current family id; a null
		// result registers it through devicePaired and opens NewDeviceBindActivity with that
		// serial as "deviceId".
		LDeviceInfo lDevice = LDeviceInfoDao.getInstance().findLDeviceInfoByDeviceIdAndFamily(deviceId,sharePreUtil.getFamilyId());

		if (lDevice == null)
		{
			myApplication.devicePaired(device);
			Intent intent = new Intent();
			intent.putExtra("deviceId", deviceId);
			intent.setClass(PairBlueDeviceActivity.this, NewDeviceBindActivity.class);
			startActivity(intent);
			finish();
		}
		else 
		{
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run()
				{
					DialogUtil.dismissDialog();
					Button btn = dialogUtil.showDialogSingleBtn(PairBlueDeviceActivity.this, R.string.device_exist, R.string.device_sn_sure);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
						}
					});
				}

			});
		}
	}

	/**
	 * Called from the timer thread as well as the UI thread, so the view change is posted to the
	 * UI thread.
	 */
	private void stopScan()
	{
		myApplication.stopBleScan();
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				pbReflesh.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void refresh()
	{
		// The previous scan is stopped before the list is cleared and a new scan is started.
		myApplication.stopBleScan();
		deviceList.clear();
		
		tv_find_device.setText(R.string.blue_finding_dev);

		deviceAdapter.notifyDataSetChanged();
		
		myApplication.setBleMode(MyApplication.BleMode.PAIR);
		myApplication.startBleScan();
		pbReflesh.setVisibility(View.VISIBLE);
		// Only the newest timer stops the scan: refreshing at 0 s and again at 4 s ends the scan
		// at 14 s, not 10 s.
		if (stopScanThread != null)
			stopScanThread.interrupt();
		stopScanThread = new Thread(stop_scan);
		stopScanThread.start();
	}

}
