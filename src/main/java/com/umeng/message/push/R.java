package com.umeng.message.push;

public final class R {
	private R() {
	}

	public static final class id {

		private id() {}

		public static final int notification_bar_image = 0x7f09048d;
		public static final int notification_large_icon1 = 0x7f09048f;
		public static final int notification_large_icon2 = 0x7f090490;
		public static final int notification_text = 0x7f090494;
		public static final int notification_title = 0x7f090495;
		public static final int upush_notification1 = 0x7f09072a;
		public static final int upush_notification2 = 0x7f09072b;
	}

	public static final class layout {

		private layout() {}

		public static final int upush_bar_image_notification = 0x7f0c0190;
		public static final int upush_notification = 0x7f0c0191;
	}

	public static final class style {

		private style() {}

		public static final int UPushNotifyActivity = 0x7f12026b;
	}

	public static final class xml {

		private xml() {}

		public static final int network_security_config = 0x7f140003;
	}

}
