package mobi.quarador.music.standard.util;

final class IabSubsManager$4$2 implements Runnable {
	final IabSubsManager$4 outer;

	IabSubsManager$4$2(final IabSubsManager$4 outer) {
		super();

		this.outer = outer;
	}

	@Override
	public final void run() {
		if (this.outer.manager.listener != null) {
			this.outer.manager.listener.onStart();
		}
	}
}
