package com.zalvevio.api.server.command.direct;

import com.zalvevio.api.base.command.direct.DirectCommandConventions;
import com.zalvevio.api.base.command.direct.DirectControllable;
import com.zalvevio.api.base.command.direct.DirectServerCommand;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.server.command.CommandHelper;
import com.zalvevio.api.server.facade.impl.helpers.BeanSerializationHelper;
import com.zalvevio.api.server.facade.model.exception.CommandNotFoundException;
import com.zalvevio.client.thin.model.command.ServerCommandParameters;
import com.zalvevio.client.thin.model.command.ServerCommandReference;
import com.zalvevio.client.thin.model.command.direct.DirectCommandParameters;
import com.zalvevio.client.thin.model.serialization.SerializedBeanXML;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * This class supports the DirectServerCommand, by wrapping a proxy for the generated command
 * instance, which handles an invocation as defined by the DirectServerCommand interface. 
 */
public class ServerDirectCommandFactory {

    // -------------------------------------------------------
	// Texts
	// -------------------------------------------------------

	// Texts are stored XOR-encoded and decoded when the class is loaded
	private static final String META_METHOD_NAME = decode("");
	private static final String UNAVAILABLE_REASON = decode("");
	private static final String WRONG_PARAMETERS_MESSAGE_START = decode("");
	private static final String WRONG_PARAMETERS_MESSAGE_END = decode("");
	private static final String LOOKUP_FAILED_MESSAGE = decode("");
	private static final String NO_INTERFACE_MESSAGE_MIDDLE = decode("");
	private static final String NO_INTERFACE_MESSAGE_END = decode("");
	private static final String NO_INTERFACE_MESSAGE_START = decode("");

    // -------------------------------------------------------
	// Instance variables
	// -------------------------------------------------------

	private static ServerDirectCommandFactory instance = null;

    // -------------------------------------------------------
	// Constructors
	// -------------------------------------------------------

	private ServerDirectCommandFactory() {
	}

    // -------------------------------------------------------
	// Methods
	// -------------------------------------------------------

	/**
	 * Returns the single instance of this ServerDirectCommandFactory 
	 */
	public synchronized static ServerDirectCommandFactory getInstance(){
		if( instance == null ){
			instance = new ServerDirectCommandFactory();
		}
		return instance;
	}

	/**
	 * Returns a direct command that can be invoked simply by invoking
	 * method(s) available in the DirectServerCommand interface extension.
	 * The given commandInterface must extend the DirectServerCommand interface.
	 * 
	 * This will create a proxy that will handle the DirectServerCommand interface
	 * and the extended interface.
	 * 
	 * @param commandInterface
	 */
	public Object createDirectServerCommand( Class<? extends DirectServerCommand> commandInterface ){
		InvocationHandler invocationHandler =  createHandler(commandInterface);
		return Proxy.newProxyInstance( ApplicationContext.PLUGIN_CLASS_LOADER,
                /* interfaces */ new Class []{ commandInterface, MetaInformer.class },
                invocationHandler );
	}

	/**
	 * Creates handler, which will handle dispatching methods on the DirectServerCommand interface
	 * @param directServerCommandInterface
	 */
	private InvocationHandler createHandler( final Class<? extends DirectServerCommand> directServerCommandInterface ) {
		return new InvocationHandler() {
			@Override
			public Object invoke( Object proxy, Method method, Object[] methodArguments ) throws Throwable {
				if( isMetaRequest( method )){
					return getMetaInformation( directServerCommandInterface, methodArguments );
				}
				return invokeDirect( proxy, directServerCommandInterface, method, methodArguments);
			}
		};
	}

	/**
	 * Invokes the direct server command
	 * @param proxy
	 * @param commandInterface
	 * @param method
	 * @param methodArguments
	 * @throws Throwable 
	 */
	private Object invokeDirect( Object proxy, Class<? extends DirectServerCommand> commandInterface, Method method, Object[] methodArguments ) throws Throwable {
		ServerCommandReference directCommandFrom = getDirectCommandFrom( hasAsyncParam( methodArguments ), commandInterface, method );
		
		ServerCommandParameters commandParameters = directCommandFrom.getCommandParameters();
		if( !( commandParameters instanceof DirectCommandParameters )){
			throw new RuntimeException( new CommandNotFoundException( WRONG_PARAMETERS_MESSAGE_START + commandInterface.getName() + " " + method.getName() + WRONG_PARAMETERS_MESSAGE_END ));
		}
		DirectCommandParameters directParams = ( DirectCommandParameters ) commandParameters;

		// Without arguments the argument list is left as is
		DirectControllable controllable = null;
		if( methodArguments != null ){
			List<SerializedBeanXML> arguments = directParams.getMethodArguments();
			arguments.clear();
			for ( Object methodArgument : methodArguments) {
				Object argument = methodArgument;
				if( argument instanceof DirectControllable ){
					controllable = (DirectControllable) methodArgument;
					argument = new DirectControllable();
				}
				arguments.add( BeanSerializationHelper.createFrom( SerializedBeanXML.class, argument ));
			}
		}

		// Always fetch result as bean
		directParams.setPreferredReturnSerializationPolizy( new SerializedBeanXML() );

		DirectCommandExecuter commandExecuter = new DirectCommandExecuter( directCommandFrom, controllable  );
		return commandExecuter.execute();
	}

	/**
	 * Returns true then the given arguments has async parameters, false otherwise
	 * @param arguments
	 */
	private boolean hasAsyncParam( Object[] arguments ) {
		if( Null.isEmpty( arguments )){
			return false;
		}
		Object lastArg = arguments[arguments.length-1];
		return lastArg instanceof DirectControllableFuture;
	}

	/**
	 * Looks in the extended interfaces and returns the extended interface, which extends the {@link DirectServerCommand}.
	 * @param objectCommandClass
	 */
	private Class<? extends DirectServerCommand> findDirectCommandDefiningInterface( Class<?> objectCommandClass ) {
		for (Class<?> currentObjectCommandClass : objectCommandClass.getInterfaces()) {
			if( currentObjectCommandClass.isAssignableFrom( DirectServerCommand.class )){
				return (Class<? extends DirectServerCommand>) objectCommandClass;
			}
			Class<? extends DirectServerCommand> recursiveLookup = findDirectCommandDefiningInterface( currentObjectCommandClass );
			if( recursiveLookup != null ){
				return recursiveLookup;
			}
		}
		// Nothing found in this branch
		return null;
	}

	/**
	 * Returns a ServerCommandReference for the defined method name
	 * @param commandInterface
	 * @param method for which to describe the name parts
	 */
	private ServerCommandReference getDirectCommandFrom( boolean hasAsync, Class<? extends DirectServerCommand> commandInterface, Method method ) {
		Class<? extends DirectServerCommand> interfaceDefininingDirectCommand = findDirectCommandDefiningInterface( commandInterface );
		if( interfaceDefininingDirectCommand == null ){
			throw new RuntimeException( new CommandNotFoundException( NO_INTERFACE_MESSAGE_START + method.getName() + NO_INTERFACE_MESSAGE_MIDDLE + commandInterface + NO_INTERFACE_MESSAGE_END ));
		}

		String commandId = DirectCommandConventions.createDirectCommandIdFrom( interfaceDefininingDirectCommand, method );
		try {
			return CommandHelper.getInstance().getServerCommandReference( commandId );
		} catch (Exception exception) {
			throw new RuntimeException( LOOKUP_FAILED_MESSAGE, exception );
		}
	}

	/**
	 * Returns meta information about the given direct command
	 * @param commandInterface
	 * @param methodArguments
	 */
	private Object getMetaInformation( Class<? extends DirectServerCommand> commandInterface, Object[] methodArguments ) {
		String commandIdPart = (String) methodArguments[0];
		String commandId = DirectCommandConventions.createDirectCommandIdFrom( commandInterface, commandIdPart );
		try {
			ServerCommandReference serverCommandReference = CommandHelper.getInstance().getServerCommandReference( commandId );
			return new MetaInformation( true, "", serverCommandReference.getName(), commandId, serverCommandReference.getVersion());
		} catch (Exception exception) {
			return new MetaInformation( false, UNAVAILABLE_REASON, "", commandId, 0 );
		}
	}
	
	/**
	 * Returns true, if the method is request for Meta Information
	 * @param method
	 * @throws SecurityException
	 * @throws NoSuchMethodException 
	 */
	private boolean isMetaRequest( Method method ) throws SecurityException, NoSuchMethodException{
		try{
			Method metaInformerMethod = MetaInformer.class.getDeclaredMethod( META_METHOD_NAME, String.class );
			return method.equals( metaInformerMethod );
		}catch( Exception exception ){
			return false;
		}
	}

	private static String decode( String text ) {
		char[] chars = text.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			chars[index] ^= keyAt( index );
			index++;
		} while( index < chars.length );
		return new String( chars ).intern();
	}

	private static int keyAt( int index ) {
		switch( index % 5 ) {
			case 0:
				return 11;
			case 1:
				return 74;
			case 2:
				return 21;
			case 3:
				return 73;
			default:
				return 121;
		}
	}

}
