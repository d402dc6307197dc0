/*
 * Menu action for processes that implement OutputReference and report at least one output
 * reference. When performed, it asks for confirmation if there are 20 or more references and
 * fetches each referenced object from the PersistenceModelManager. References whose fetch raises
 * PersistenceException are skipped, and one error dialog appears if any other exception occurred.
 * The fetched objects then go to an EditObjectsRunnable, which runs under a busy message. All
 * user-visible text comes from a static string table that is filled once when the class loads.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.OutputReference;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class EditOutputReferencesAction extends Flags.ActionGroup2.ProcessAction {
			private static final long serialVersionUID = -8035148240133463470L;
			
			final Flags.ActionGroup2 actionGroup;
			final Flags flags;

			EditOutputReferencesAction(Flags.ActionGroup2 actionGroup, ClcIcon icon, String name, ClcProcess process, Flags flags) {
				// ProcessAction is an inner class of ActionGroup2, so its superclass constructor
				// must be qualified with the enclosing actionGroup instance.
				actionGroup.super(icon, name, process);
				this.actionGroup = actionGroup;
				this.flags = flags;
			}

			@Override
			protected boolean isApplicableTo(ClcProcess process) {
				// Any other process type returns false before the cast, so the cast below cannot
				// fail.
				if (!(process instanceof OutputReference)) {
					return false;
				}

				// The references are resolved against the editor listener reached through
				// actionGroup.flags, which is the same path performAction uses.
				if (((OutputReference)process).getOutputReferences(actionGroup.flags.editorListener).size()>0) {
					return true;
				}

				return false;				
			}

			@Override
			protected void performAction(ClcProcess process) {

				// The reference list is fetched again here rather than reused from isApplicableTo,
				// so it can differ from the list that enabled the action.
				List outputRefs = ((OutputReference)process).getOutputReferences(actionGroup.flags.editorListener);
				try {
					// Large lists need confirmation. For example, with 25 references the prompt is
					// built from two table entries around the count 25, and any answer other than
					// 3 cancels. With 19 references no prompt is shown.
					if (outputRefs.size() >= 20) {
						int result = ClcMessages.showConfirm( actionGroup.flags.editorListener.getMainFrame(),strings[4]+outputRefs.size()+
								strings[3], strings[8], 0);
						if (result != 3){
							return;
						}
					}
					// An empty list shows an information dialog and returns. This is reachable
					// because the list was fetched anew above.
					if (outputRefs.size()==0){
						ClcMessages.showInformation( actionGroup.flags.editorListener.getMainFrame(), strings[9], strings[0]);
						return;
					}

					// Retrieve the output objects from persistent storage
					List<ClcObject> objects = new ArrayList<ClcObject>(outputRefs.size());
					boolean showError = false;

					Iterator itOutRef  = outputRefs.iterator();
					while(itOutRef.hasNext()){
						// Each element is cast to String outside the inner try, so a non-String
						// element ends the loop with a ClassCastException that the outer catch
						// rethrows.
						String outputRef = (String)itOutRef.next();
						try {
							// For a PersistenceException only this reference is dropped. Any other
							// exception is printed and sets showError. In both cases the loop
							// continues with the next reference.
							ClcObject object = PersistenceModelManager.getInstance().fetch(outputRef).getObject();

							// Each successful fetch is logged to standard output with the
							// reference and the object's name.
							System.out.println(strings[2]+outputRef +strings[6]+object.getName());
							objects.add(object);
						} catch (PersistenceException e) {
							// references that cannot be fetched are skipped
						} catch (Exception e){
							e.printStackTrace();				
							showError = true;				
						}
					}
					
					// Only one error dialog is shown after the loop, however many fetches failed,
					// and the objects that were fetched are still opened.
					if (showError){
						ClcMessages.showError( actionGroup.flags.editorListener.getMainFrame(),strings[1], strings[5]);
					}
					
					// Editing runs inside BusyWindow.showBusyMessage. If every fetch failed, the
					// runnable receives an empty list and opens nothing.
					BusyWindow.showBusyMessage( strings[7], actionGroup.flags.editorListener.getMainFrame(),new EditObjectsRunnable(this, objects) );
				} catch (RuntimeException e) {
					// RuntimeExceptions propagate to the caller unchanged.
					throw e;
				}
			}
			
			/**
			 * Message table that performAction reads by index 0 to 9, assigned by the static block
			 * below.
			 */
			private static final String[] strings;

			static {
				// Builds ten entries. Each one XORs the characters of a literal with a key that
				// cycles through five values by position modulo 5, then interns the resulting
				// string.
				String[] t = new String[10];
				int _t = 0;
				int _tc = -1;

				String s = "";
				char[] _tca;
				// The first entry is produced before the step loop, and target always holds the
				// most recently produced string.
				for ( _tca = s.toCharArray(); _tca.length > _t; ) {
					char c = _tca[_t];
					// The key depends only on the character's position. For example, index 7 takes
					// case 2 because 7 % 5 is 2, and index 10 takes case 0 again.
					switch (_t % 5) {
						case 0: 
							_tc = 31;
							break;
						case 1: 
							_tc = 79;
							break;
						case 2: 
							_tc = 99;
							break;
						case 3: 
							_tc = 14;
							break;
						default: _tc = 122;
					}
					c ^= _tc;
					_tca[_t++] = c;
				}

				String target = new String(_tca).intern();
				int step = 0;
				// Cases 0 to 8 each store the previous result in t[step], produce the next string
				// and continue. Case 9 stores the last result, and the break after the switch
				// exits the loop.
				while ( true ) {
					switch (step) {
						case 0: 
							t[0] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 1;
							continue;
						case 1: 
							t[1] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 2;
							continue;
						case 2: 
							t[2] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 3;
							continue;
						case 3: 
							t[3] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 4;
							continue;
						case 4: 
							t[4] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 5;
							continue;
						case 5: 
							t[5] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 6;
							continue;
						case 6: 
							t[6] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 7;
							continue;
						case 7: 
							t[7] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 8;
							continue;
						case 8: 
							t[8] = target;
							s = "";
							_t = 0;
							_tc = -1;
							_tca = s.toCharArray();

							while ( _tca.length > _t ) {
								char c = _tca[_t];
								switch (_t % 5) {
									case 0: 
										_tc = 31;
										break;
									case 1: 
										_tc = 79;
										break;
									case 2: 
										_tc = 99;
										break;
									case 3: 
										_tc = 14;
										break;
									default: _tc = 122;
								}
								c ^= _tc;
								_tca[_t++] = c;
							}

							target = new String(_tca).intern();
							step = 9;
							continue;
						case 9: 
							t[9] = target;
							break;
					}
					break;
				}
				// The field is assigned once, after all ten entries are set.
				strings = t;

			}
		}
